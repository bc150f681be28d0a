package drarivel.couplesuit.latest;

/**
 * The settings of one {@link ColorPickerDialog}, filled in through its setters.
 */
public class ColorPickerOptions {

    /** How a swatch is drawn. FLOWER draws each swatch as a filled circle. */
    public enum PickerShape {
        FLOWER
    }

    String title;
    int defaultColor = 0xFF000000;
    PickerShape shape = PickerShape.FLOWER;
    int columns = 5;
}
