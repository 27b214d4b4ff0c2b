/*
 * Circular percentage gauge built from an inflated stack of layers: a colored circle, a cup
 * holding a "fluid" view whose height is the percentage, a background drawable layer, a number
 * title and a caption. Colors, caption text and the background drawable come from layout
 * attributes. While the view is attached, the orientation sensor tilts the cup and the drawable
 * layer so the fluid appears to stay level. setPercentage updates the number and resizes the fluid
 * at once, while animatePercentage shows the target number immediately and hands the change to
 * PercentageAnimation. In edit mode nothing is read or inflated.
 */
package velrato.android.common.structure.presentation.widget.percentagecircle;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import velrato.android.library.core.R;

public class PercentageCircle extends RelativeLayout implements SensorEventListener {

    /**
     * Package-visible layer references, assigned in initViews after inflation.
     */
    LinearLayout circle;
    LinearLayout fluid;
    LinearLayout cup;
    TextView title;
    TextView caption;
    LinearLayout bgDrawableLayer;
    LinearLayout backgroundLayer;

    private String backgroundColor;
    private String circleColor;
    private String descText;
    private Drawable bgDrawable;
    /**
     * Null means the layers fill the parent and the fluid height follows the measured height;
     * otherwise every layer is a square of this many pixels.
     */
    private Integer diameter;

    /**
     * When false, the fluid is kept at zero height.
     */
    private boolean showFluid = true;
    /**
     * Chooses which sensor axis drives the rotation.
     */
    private boolean landscape = false;

    private SensorManager sensorManager;

    /**
     * Last value passed to setPercentage; animatePercentage uses it as the starting value.
     */
    int percentage = 0;

    public PercentageCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public PercentageCircle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    /**
     * Loads attributes as defined in the XLM Layout.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (isInEditMode()) return;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.PercentageCircle, 0, 0);
        try {
            backgroundColor = a.getString(R.styleable.PercentageCircle_backgroundColor);
            circleColor = a.getString(R.styleable.PercentageCircle_circleColor);
            descText = a.getString(R.styleable.PercentageCircle_descText);
            bgDrawable = a.getDrawable(R.styleable.PercentageCircle_bgDrawable);
        } finally {
            a.recycle();
        }
        // Inflation uses the attribute values, so it has to follow reading them.
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.percentage_circle, this, true);
        circle = (LinearLayout) findViewById(R.id.circle);
        fluid = (LinearLayout) findViewById(R.id.fluid);
        cup = (LinearLayout) findViewById(R.id.cup);
        title = (TextView) findViewById(R.id.title);
        caption = (TextView) findViewById(R.id.caption);
        bgDrawableLayer = (LinearLayout) findViewById(R.id.bg_drawable);
        backgroundLayer = (LinearLayout) findViewById(R.id.background);

        // Orientation is read only once, at construction, and this flag is only ever set to true.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            landscape = true;
        }

        // Both color attributes are required: parseColor accepts strings such as "#RRGGBB" and
        // throws on a missing or unknown value.
        circle.setBackgroundColor(Color.parseColor(backgroundColor));
        fluid.setBackgroundColor(Color.parseColor(circleColor));
        caption.setText(descText);
        bgDrawableLayer.setBackgroundDrawable(bgDrawable);

        // The listener is registered from inflation, and again on each attach, until the view is
        // detached.
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        Sensor sensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_ORIENTATION);

        sensorManager.registerListener(this, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_GAME);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // This removes every sensor registration for this listener, so the layers stop rotating
        // while the view is detached.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float degree;
        if (landscape) {
            // Landscape uses pitch (values[1]) and portrait uses roll (values[2]); dividing by 1.5
            // damps the tilt, so a 30 degree roll rotates the layers by 20 degrees.
            degree = event.values[1] / 1.5f;
        } else {
            degree = event.values[2] / 1.5f;
        }
        cup.setRotation(degree);
        bgDrawableLayer.setRotation(degree);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Shows a "fluid" behind the circle.
     */
    public void setShowFluid(boolean showFluid) {
        // This takes effect only on the next setFluidLevel or setPercentage call.
        this.showFluid = showFluid;
    }

    /**
     * @return The current percentage of the circle.
     */
    public int getPercentage() {
        return percentage;
    }

    // Uses the width for both dimensions to keep the circle square.
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    /**
     * Sets the number displayed in the Circle
     */
    public void setText(String text) {
        title.setText(text);
    }

    /**
     * The caption / description of the Circle.
     */
    public void setCaption(String text) {
        caption.setText(text);
    }

    /**
     * Sets the color of the numbers and texts.
     */
    public void setTextColor(int color) {
        title.setTextColor(color);
        caption.setTextColor(color);
    }

    /**
     * Sets the percentage of the Circle.
     */
    public void setPercentage(int percent) {
        // Resizes the fluid synchronously and then requests a redraw.
        percentage = percent;
        title.setText(String.valueOf(percent));
        setFluidLevel(percentage);

        invalidate();
    }

    /**
     * Sets the level of the fluid view (same as setPrefcentage)
     */
    public void setFluidLevel(float percent) {
        if (!showFluid) {
            // A hidden fluid is given zero height, but the other layers are still resized.
            setFluidSizeForPercentage(0);
        } else {
            setFluidSizeForPercentage(percent);
        }
    }

    public void setDiameter(int diameter) {
        this.diameter = diameter;
    }

    /**
     * Fills the fluid with the percentage height according the circle.
     */
    private void setFluidSizeForPercentage(float percentFloat) {
        // Without a diameter, this uses the last measured height, which is 0 before the first
        // measure pass and then gives an empty fluid.
        int height = getMeasuredHeight();
        int width = LayoutParams.MATCH_PARENT;
        if (diameter != null) {
            height = width = diameter;
        }

        // The percentage is clamped to the range 0 to 100.
        if (percentFloat > 100) percentFloat = 100;
        if (percentFloat < 0) percentFloat = 0;

        // For example, a height of 200 at 33.3 percent gives round(66.6) = 67 pixels.
        int goalHeight = Math.round(height * (percentFloat / 100));
        LinearLayout.LayoutParams fluidLayoutParams = new LinearLayout.LayoutParams(
                width, goalHeight);
        // Bottom gravity anchors the fluid so it fills upward.
        fluidLayoutParams.gravity = Gravity.BOTTOM;

        // One params object is shared by all four layers: either a centered square of the
        // diameter, or a layer filling the parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (diameter != null) {
            layoutParams = new LayoutParams(width, height);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        circle.setLayoutParams(layoutParams);
        cup.setLayoutParams(layoutParams);
        bgDrawableLayer.setLayoutParams(layoutParams);
        backgroundLayer.setLayoutParams(layoutParams);
        fluid.setLayoutParams(fluidLayoutParams);

        fluid.invalidate();
    }

    /**
     * Animates the changing of the percentage of the circle.
     */
    public final void animatePercentage(int percentage) {
        // The title jumps to the target value while the fluid animates.
        title.setText(String.valueOf(percentage));
        PercentageAnimation animation = new PercentageAnimation(this, getPercentage(), percentage);
        animation.setInterpolator(new OvershootInterpolator());
        // The animation runs for 1200 ms, and the overshoot interpolator carries the value past
        // the target before it settles.
        animation.setDuration(1200L);

        startAnimation(animation);
    }
}
