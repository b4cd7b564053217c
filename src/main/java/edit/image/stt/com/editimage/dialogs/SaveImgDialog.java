/*
 * Shows a three-choice save prompt from the dialog_save_image layout and passes the chosen button
 * to the OnClick callback supplied at construction. onCreate sets the layout, finds the yes,
 * cancel and continue views, then attaches one listener to each. Every listener follows the same
 * order: tint its own view green, call the matching callback method, then dismiss.
 */
package edit.image.stt.com.editimage.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import edit.image.stt.com.editimage.R;

public class SaveImgDialog extends Dialog {
    private Context context;
    private RelativeLayout rlvYes, rlvCancel, rlvContinue;
    private OnClick onCLick;

    public SaveImgDialog(Context context, OnClick onCLick) {
        super(context);
        this.onCLick = onCLick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_image);

        initView();
        initAction();
    }

    private void initView() {
        rlvYes = findViewById(R.id.rlv_dialog_save_img_yes);
        rlvCancel = findViewById(R.id.rlv_dialog_save_img_cancel);
        rlvContinue = findViewById(R.id.rlv_dialog_save_img_continue);
    }

    private void initAction() {
        rlvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tint is applied before the callback, so the tapped view shows it while the
                // callback runs; dismiss comes last, after the caller has been notified.
                SaveImgDialog.this.rlvYes.setBackgroundColor(getContext().getResources().getColor(R.color.colorGreenDialog));
                onCLick.onClickYes();
                dismiss();
            }
        });
        rlvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveImgDialog.this.rlvCancel.setBackgroundColor(getContext().getResources().getColor(R.color.colorGreenDialog));
                onCLick.onClickCancel();
                dismiss();
            }
        });
        rlvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaveImgDialog.this.rlvContinue.setBackgroundColor(getContext().getResources().getColor(R.color.colorGreenDialog));
                onCLick.onClickContinue();
                dismiss();
            }
        });
    }

    /**
     * Implemented by the caller; exactly one of these methods fires per tap, and the dialog closes
     * right after.
     */
    public interface OnClick {
        void onClickYes();

        void onClickCancel();

        void onClickContinue();
    }
}
