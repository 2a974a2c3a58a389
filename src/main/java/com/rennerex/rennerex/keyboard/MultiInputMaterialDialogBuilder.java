/*
 * Lays the fields out in a vertical LinearLayout that serves as the dialog's custom view. addInput
 * keeps mInputs and mValidators in step, so index i pairs a field with its validator, which may be
 * null. The builder takes the base class's positive slot for its own handler and keeps the
 * caller's positive callback aside.
 */
package com.rennerex.rennerex.keyboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog builder with one text field per addInput call. On the positive button it collects the
 * texts in order, runs each field's validator and shows a returned message on its field, hands
 * the texts to the InputsCallback, then runs the positive callback the caller set.
 */
public class MultiInputMaterialDialogBuilder extends MaterialDialog.Builder {

    public interface InputValidator {
        /**
         * Returns an error message, or null when the input is valid.
         */
        CharSequence validate(CharSequence input);
    }

    public interface InputsCallback {
        void onInputs(MaterialDialog dialog, List<CharSequence> inputs, boolean allInputsValidated);
    }

    private final LinearLayout mInputsLayout;
    private final List<EditText> mInputs = new ArrayList<>();
    private final List<InputValidator> mValidators = new ArrayList<>();
    private InputsCallback mInputsCallback;
    private MaterialDialog.SingleButtonCallback mPositiveCallback;

    public MultiInputMaterialDialogBuilder(@NonNull Context context) {
        super(context);
        mInputsLayout = new LinearLayout(context);
        mInputsLayout.setOrientation(LinearLayout.VERTICAL);
        customView(mInputsLayout, true);
        // super.onPositive is needed here because this class's own onPositive only stores the
        // caller's callback. Calling the override would never register this handler.
        super.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                List<CharSequence> texts = new ArrayList<>();
                boolean allInputsValidated = true;
                for (int i = 0; i < mInputs.size(); i++) {
                    EditText input = mInputs.get(i);
                    texts.add(input.getText().toString());
                    // A null validator counts as valid. The validator sees the field's live
                    // Editable, not the copied String.
                    CharSequence error = mValidators.get(i) != null ? mValidators.get(i).validate(input.getText()) : null;
                    // Passing null clears an earlier message, so a corrected field loses its error
                    // on the next press.
                    input.setError(error);
                    // The loop never stops early. With three fields where the second fails, the
                    // result is false, yet the third still gets its check and shows its error.
                    allInputsValidated &= error == null;
                }
                // The inputs callback runs before the caller's positive callback, and both run
                // whether or not validation passed.
                if (mInputsCallback != null) {
                    mInputsCallback.onInputs(dialog, texts, allInputsValidated);
                }
                if (mPositiveCallback != null) {
                    mPositiveCallback.onClick(dialog, which);
                }
            }
        });
    }

    public MultiInputMaterialDialogBuilder addInput(CharSequence prefill, CharSequence hint, InputValidator validator) {
        // Uses the context field inherited from the builder.
        EditText input = new EditText(context);
        input.setText(prefill);
        input.setHint(hint);
        mInputsLayout.addView(input, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mInputs.add(input);
        mValidators.add(validator);
        return this;
    }

    public MultiInputMaterialDialogBuilder addInput(CharSequence prefill, CharSequence hint) {
        return addInput(prefill, hint, null);
    }

    public MultiInputMaterialDialogBuilder inputs(InputsCallback callback) {
        mInputsCallback = callback;
        return this;
    }

    @Override
    public MaterialDialog.Builder onPositive(@NonNull MaterialDialog.SingleButtonCallback callback) {
        // Only the last callback passed in is kept.
        mPositiveCallback = callback;
        return this;
    }
}
