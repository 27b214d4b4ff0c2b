/*
 * Builds its layout in code, an EditText above an OK button, and returns RESULT_OK with the typed
 * text when the button is tapped. Leaving any other way keeps the platform's default
 * RESULT_CANCELED, which ScannerController answers with null.
 */
package velrato.android.virtuagym.structure.presentation.screen.scanner

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import velrato.android.virtuagym.pro.drivenlifestylegroup.R

/**
 * The QR scan (request 8). Play Services' barcode detection is not part of this build, so the
 * code's text is typed in; it goes back as ScannerController.EXTRA_QR_CODE.
 */
class QrScannerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.scanner)
        val code = EditText(this)
        // The views get ids so the framework can save and restore their state, such as the typed
        // text, when the Activity is recreated.
        code.id = R.id.text
        code.setHint(R.string.scanner_code_hint)
        val done = Button(this)
        done.id = R.id.button
        done.setText(android.R.string.ok)
        done.setOnClickListener {
            // An empty field still returns RESULT_OK, carrying an empty string.
            setResult(RESULT_OK, Intent().putExtra(ScannerController.EXTRA_QR_CODE, code.text.toString()))
            finish()
        }
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(code)
        layout.addView(done)
        setContentView(layout)
    }
}
