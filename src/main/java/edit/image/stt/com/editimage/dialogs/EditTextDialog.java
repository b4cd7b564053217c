/*
 * The result receiver is not a constructor argument. The OK handler uses mDialogResult with no
 * null check, so setDialogResult has to be called before the user can press OK.
 */
package edit.image.stt.com.editimage.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import edit.image.stt.com.editimage.R;

/**
 * A text field holding the given text and an OK button. OK reports through onClick, hands the
 * typed text to the OnMyDialogResult and closes the dialog.
 */
public class EditTextDialog extends Dialog {
    private String text;
    private onClick onClick;
    private OnMyDialogResult mDialogResult;
    private EditText edtText;

    public EditTextDialog(Context context, String text, onClick onClick) {
        super(context);
        this.text = text;
        this.onClick = onClick;
    }

    public EditTextDialog(Context context, String text, onClick onClick, int index) {
        this(context, text, onClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_text);
        edtText = findViewById(R.id.edt_dialog_edit_text);
        // The field is filled in onCreate, so the text passed to the constructor is what the user
        // starts from each time the dialog is created.
        edtText.setText(text);
        findViewById(R.id.btn_dialog_edit_text_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickOk runs before the result is delivered, so the caller learns of the click
                // before it receives the text.
                onClick.onClickOk();
                mDialogResult.finish(edtText.getText().toString());
                // Dismissing only after delivery means the text is read while the field is still
                // on screen.
                dismiss();
            }
        });
    }

    public void setDialogResult(OnMyDialogResult dialogResult) {
        mDialogResult = dialogResult;
    }

    public interface onClick {
        void onClickOk();
    }

    public interface OnMyDialogResult {
        void finish(String result);
    }
}
