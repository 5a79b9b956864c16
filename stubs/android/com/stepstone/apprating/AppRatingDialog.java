// Stand-in for app-rating 2.x (com.stepstone.apprating): AppRatingDialog and its Builder. show()
// builds a plain android AlertDialog in code: title, description, a RatingBar (one star per note
// description, else 5) with the note of the current rating under it, an optional comment field
// and the three buttons. Positive reports the stars and comment to the activity given to create(),
// which must implement RatingDialogListener. Colour arguments are colour resource ids.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.ArrayList;
import java.util.List;

public class AppRatingDialog {
    private final FragmentActivity activity;
    private final Builder data;

    private AppRatingDialog(FragmentActivity activity, Builder data) {
        this.activity = activity;
        this.data = data;
    }

    /**
     * Unlike the library, which shows a DialogFragment that is recreated with its activity, this
     * plain AlertDialog is gone after a configuration change.
     */
    public void show() {
        RatingDialogListener listener = (RatingDialogListener) activity;
        int padding = Math.round(20 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, 0);

        TextView title = text(data.title, data.titleTextColor);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(20);
        content.addView(title);
        content.addView(text(data.description, data.descriptionTextColor));

        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(data.noteDescriptions.isEmpty() ? 5 : data.noteDescriptions.size());
        ratingBar.setStepSize(1);
        ratingBar.setRating(data.defaultRating);
        if (data.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(data.starColor)));
        }
        content.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView note = text(noteFor(data.defaultRating), data.noteDescriptionTextColor);
        content.addView(note);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> note.setText(noteFor((int) rating)));

        EditText comment = new EditText(activity);
        if (data.commentInputEnabled) {
            comment.setHint(data.hint);
            if (data.hintTextColor != 0) comment.setHintTextColor(color(data.hintTextColor));
            content.addView(comment);
        }

        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(data.positiveButtonText, (d, which) ->
                        listener.onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString()))
                .setNegativeButton(data.negativeButtonText, (d, which) -> listener.onNegativeButtonClicked())
                .setNeutralButton(data.neutralButtonText, (d, which) -> listener.onNeutralButtonClicked())
                .create();
        dialog.setCancelable(data.cancelable);
        dialog.setCanceledOnTouchOutside(data.canceledOnTouchOutside);
        if (data.windowAnimation != 0) dialog.getWindow().setWindowAnimations(data.windowAnimation);
        dialog.show();
    }

    private String noteFor(int rating) {
        return rating >= 1 && rating <= data.noteDescriptions.size() ? data.noteDescriptions.get(rating - 1) : "";
    }

    private TextView text(String value, int colorRes) {
        TextView view = new TextView(activity);
        view.setText(value);
        if (colorRes != 0) view.setTextColor(color(colorRes));
        return view;
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    public static class Builder {
        private String positiveButtonText;
        private String negativeButtonText;
        private String neutralButtonText;
        private List<String> noteDescriptions = new ArrayList<>();
        private int defaultRating;
        private String title;
        private String description;
        private boolean commentInputEnabled = true;
        private int starColor;
        private int noteDescriptionTextColor;
        private int titleTextColor;
        private int descriptionTextColor;
        private String hint;
        private int hintTextColor;
        private int windowAnimation;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String text) {
            positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            negativeButtonText = text;
            return this;
        }

        public Builder setNeutralButtonText(String text) {
            neutralButtonText = text;
            return this;
        }

        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = new ArrayList<>(noteDescriptions);
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setCommentInputEnabled(boolean enabled) {
            commentInputEnabled = enabled;
            return this;
        }

        public Builder setStarColor(int colorResId) {
            starColor = colorResId;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int colorResId) {
            noteDescriptionTextColor = colorResId;
            return this;
        }

        public Builder setTitleTextColor(int colorResId) {
            titleTextColor = colorResId;
            return this;
        }

        public Builder setDescriptionTextColor(int colorResId) {
            descriptionTextColor = colorResId;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setHintTextColor(int colorResId) {
            hintTextColor = colorResId;
            return this;
        }

        public Builder setWindowAnimation(int animationResId) {
            windowAnimation = animationResId;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean cancel) {
            canceledOnTouchOutside = cancel;
            return this;
        }

        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
