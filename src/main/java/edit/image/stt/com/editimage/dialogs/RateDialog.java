/*
 * Shows a rating prompt built from the dialog_rate layout and reports the user's choice through
 * the OnClick callback given to the constructor. onCreate sets the layout, then looks up the two
 * buttons, then attaches their listeners. Each listener calls its callback method and then closes
 * the dialog.
 */
package edit.image.stt.com.editimage.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;

import edit.image.stt.com.editimage.R;

public class RateDialog extends Dialog {
    private RelativeLayout rlvLater, rlvRateNow;
    private OnClick onClick;

    public RateDialog(@NonNull Context context, OnClick onClick) {
        super(context);
        this.onClick = onClick;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate);
        initView();
        initAction();
    }

    private void initView() {
        rlvLater = findViewById(R.id.rlv_dialog_rate_app_later);
        rlvRateNow = findViewById(R.id.rlv_dialog_rate_app_rate_now);
    }


    /**
     * Must run after initView, since both listeners are set on views it found; onClick must be
     * non-null by the time a button is tapped.
     */
    private void initAction() {
        rlvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.OnLater();
                dismiss();

            }
        });
        rlvRateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.OnRate();
                dismiss();
            }
        });
    }

    public interface OnClick {
        void OnRate();

        void OnLater();
    }
}
