// Stand-in for the ColorPicker library (com.flask.colorpicker), written for this app.
// Listener of the colour dialog's positive button: gets the selected colour and all colours.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface d, int selectedColor, Integer[] allColors);
}
