package com.belratix.newssdk.custom;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.belratix.newssdk.NewsAgent;
import com.belratix.newssdk.R;
import com.belratix.newssdk.tools.ResourceHelper;

/**
 * The comment box at the bottom of the content view: the typed text goes to the listener on
 * submit, and the box shows it is busy until the screen calls hideLoading.
 */
public class CommentDialog extends DialogFragment {

	public interface CommentSubmitListener {
		void onSubmit(String content);
	}

	private String hint;
	private CommentSubmitListener listener;
	private EditText etContent;
	private Button btnSubmit;
	private ProgressBar pbLoading;

	/** Used by the fragment manager when it restores the screen; such a box has no listener and closes. */
	public CommentDialog() {
	}

	public CommentDialog(String hint, CommentSubmitListener listener) {
		this.hint = hint;
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (listener == null) {
			setShowsDialog(false);
			getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(requireActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		boolean own = NewsAgent.sdkId.equals(NewsAgent.resourcePackage);
		View view = View.inflate(requireActivity(), own ? R.layout.belratix_comment_dialog
				: ResourceHelper.getResourceId(requireActivity(), "layout", "belratix_comment_dialog"), null);
		etContent = view.findViewById(own ? R.id.belratix_et_comment : ResourceHelper.getResourceId(requireActivity(), "id", "belratix_et_comment"));
		btnSubmit = view.findViewById(own ? R.id.belratix_btn_submit : ResourceHelper.getResourceId(requireActivity(), "id", "belratix_btn_submit"));
		pbLoading = view.findViewById(own ? R.id.belratix_pb_comment : ResourceHelper.getResourceId(requireActivity(), "id", "belratix_pb_comment"));
		etContent.setHint(hint);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnSubmit.setEnabled(false);
				pbLoading.setVisibility(View.VISIBLE);
				listener.onSubmit(etContent.getText().toString());
			}
		});
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	/** Ends the busy state; the typed text stays. */
	public void hideLoading() {
		if (btnSubmit != null) {
			btnSubmit.setEnabled(true);
			pbLoading.setVisibility(View.GONE);
		}
	}
}
