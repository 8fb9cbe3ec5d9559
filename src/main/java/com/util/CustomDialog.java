/*
 * Builder collects a title, a message, and a text and listener for each of two buttons. create
 * inflates dialog_normal_layout, fills it, binds each button through bind and sets the layout as
 * the content of a new CustomDialog. The dialog itself only removes the window title, so the
 * layout supplies its own.
 */
package com.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.example.showm.R;

/** A dialog with a title, a message and two buttons, built by its Builder. */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// This must run before any content is set, and create sets the content only after the
		// constructor returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Each setter returns the builder so calls can chain. Nothing is built until create, and one
	 * builder can create several dialogs from the same values.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveButtonText = text;
			positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeButtonText = text;
			negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			CustomDialog dialog = new CustomDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			// BUTTON_POSITIVE and BUTTON_NEGATIVE are passed as which, so one listener can serve
			// both buttons and still tell them apart.
			bind(dialog, (Button) layout.findViewById(R.id.positiveButton), positiveButtonText,
					positiveButtonClickListener, DialogInterface.BUTTON_POSITIVE);
			bind(dialog, (Button) layout.findViewById(R.id.negativeButton), negativeButtonText,
					negativeButtonClickListener, DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/** The button shows text and hands its listener the dialog; without text it is hidden. */
		private void bind(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// GONE rather than INVISIBLE, so a hidden button takes no space in the layout.
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A button that has text but a null listener still shows and does nothing when
					// tapped. Nothing here dismisses the dialog, so a listener must call dismiss
					// itself to close it.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
