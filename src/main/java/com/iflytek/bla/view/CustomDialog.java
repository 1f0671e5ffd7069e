/*
 * Builds a no-title dialog from a fixed layout and fills it in through a chained builder. The
 * builder creates the dialog at once, so each setter writes straight into the inflated views, and
 * create hands back that same instance however often it is called. Setters that take a listener go
 * through bind, which shows the view and forwards its clicks as DialogInterface clicks with the
 * matching button code.
 */
package com.iflytek.bla.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.bla.R;

/**
 * 自定义提示框：标题（可带右侧图标）、内容、分隔线、确定和取消按钮
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity) {
        super(activity);
        // The no-title feature has to be requested before setContentView adds content, so these
        // two calls must keep this order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
    }

    public static class Builder {
        private final CustomDialog dialog;

        public Builder(Activity activity) {
            dialog = new CustomDialog(activity);
        }

        public Builder setTitle(String title) {
            ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
            return this;
        }

        public Builder setContent(String content) {
            ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
            return this;
        }

        public Builder setLine(boolean show) {
            dialog.findViewById(R.id.dialog_line).setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        public Builder setBottomLine(boolean show) {
            dialog.findViewById(R.id.dialog_bottom_line).setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        /**
         * The image reports its clicks as BUTTON_NEUTRAL, so one listener can tell it apart from
         * the two buttons by the which argument.
         */
        public Builder setTitleRight(int resId, DialogInterface.OnClickListener listener) {
            ImageView view = (ImageView) dialog.findViewById(R.id.dialog_title_right);
            view.setImageResource(resId);
            bind(view, listener, DialogInterface.BUTTON_NEUTRAL);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            Button button = (Button) dialog.findViewById(R.id.dialog_positive);
            button.setText(text);
            bind(button, listener, DialogInterface.BUTTON_POSITIVE);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            Button button = (Button) dialog.findViewById(R.id.dialog_negative);
            button.setText(text);
            bind(button, listener, DialogInterface.BUTTON_NEGATIVE);
            return this;
        }

        /**
         * A view becomes visible only here, so a button that is never set keeps the visibility the
         * layout gives it. Clicking does not dismiss the dialog, so the listener has to do that
         * itself.
         */
        private void bind(View view, final DialogInterface.OnClickListener listener, final int which) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, which);
                }
            });
        }

        public CustomDialog create() {
            return dialog;
        }
    }
}
