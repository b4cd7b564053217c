// Stand-in for the ColorPicker library (com.flask.colorpicker), written for this app.
// Called by ColorPickerView when the user touches a colour.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
