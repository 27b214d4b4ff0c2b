/*
 * Immutable home screen tile holding title, subtitle, image url, background color string, link,
 * text shadow flag, text alignment and icon resource. The main constructor requires a color and an
 * alignment and turns a null title, image url or link into an empty string. A second constructor
 * takes a bit mask that replaces chosen arguments with defaults. TextAlignment maps lower-case
 * names to its constants and falls back to CENTER.
 */
package velrato.android.virtuagym.structure.presentation.screen.home.tile.model;

import kotlin.jvm.internal.Intrinsics;

public final class Tile {
    public final String backgroundColor;

    /**
     * May be null. Unlike title, imageUrl and link, it is not replaced with an empty string.
     */
    public final String subtitle;
    public final boolean textShadowEnabled;

    public final TextAlignment textAlignment;
    /**
     * Forced to 0 by the mask constructor when bit 0x80 is set.
     */
    public final int iconResId;
    public final String title;
    public final String imageUrl;
    public final String link;

    public enum TextAlignment {
        LEFT("left"),
        RIGHT("right"),
        CENTER("center");

        public static final TextAlignmentCompanion Companion = new TextAlignmentCompanion((byte) 0);
        private final String alignment;

        TextAlignment(String alignment) {
            Intrinsics.checkParameterIsNotNull(alignment, "alignment");
            this.alignment = alignment;
        }

        public final String getAlignment() {
            return this.alignment;
        }

        public static final class TextAlignmentCompanion {
            private TextAlignmentCompanion() {
            }

            public TextAlignmentCompanion(byte b) {
                this();
            }

            /**
             * Compares the exact, case-sensitive string against each constant's alignment in
             * declaration order. Anything unmatched maps to CENTER: "right" gives RIGHT, but
             * "Right" or "middle" gives CENTER. A null argument throws.
             */
            public static TextAlignment fromAlignment(String alignment) {
                TextAlignment textAlignment;
                Intrinsics.checkParameterIsNotNull(alignment, "alignment");
                TextAlignment[] values = TextAlignment.values();
                int length = values.length;
                int i = 0;
                while (true) {
                    if (i >= length) {
                        textAlignment = null;
                        break;
                    }
                    textAlignment = values[i];
                    if (Intrinsics.areEqual(textAlignment.getAlignment(), alignment)) {
                        break;
                    }
                    i++;
                }
                if (textAlignment == null) {
                    textAlignment = TextAlignment.CENTER;
                }
                return textAlignment;
            }
        }
    }

    public Tile(String title, String imageUrl, String backgroundHexColor, String link, String subtitle,
            boolean textShadowEnabled, TextAlignment textAlignment, int iconResId) {
        // Only these two arguments must be non-null, and the checks throw before any field is set.
        Intrinsics.checkParameterIsNotNull(backgroundHexColor, "backgroundHexColor");
        Intrinsics.checkParameterIsNotNull(textAlignment, "textAlignment");
        this.backgroundColor = backgroundHexColor;
        this.subtitle = subtitle;
        this.textShadowEnabled = textShadowEnabled;
        this.textAlignment = textAlignment;
        this.iconResId = iconResId;
        this.title = title == null ? "" : title;
        this.imageUrl = imageUrl == null ? "" : imageUrl;
        this.link = link == null ? "" : link;
    }

    // Each set bit in defaultsMask replaces the matching argument with its default value
    public Tile(String title, String imageUrl, String backgroundHexColor, String link, TextAlignment textAlignment,
            int iconResId, int defaultsMask) {
        // Only bits 1, 2, 8, 0x40 and 0x80 are read, and subtitle and text shadow are always null
        // and false on this path. For example, mask 114 (0x72) sets bits 2 and 0x40: imageUrl
        // becomes null and is then stored as an empty string, and alignment becomes CENTER, while
        // title, link and iconResId pass through.
        this((defaultsMask & 1) != 0 ? null : title, (defaultsMask & 2) != 0 ? null : imageUrl, backgroundHexColor,
                (defaultsMask & 8) != 0 ? null : link, null, false,
                (defaultsMask & 0x40) != 0 ? TextAlignment.CENTER : textAlignment,
                (defaultsMask & 0x80) != 0 ? 0 : iconResId);
    }
}
