/*
 * Binds the views of one history row, inflated from the sn_history_row layout with a LinearLayout
 * root, into final public fields. inflate builds the row and hands its root to bind. bind fetches
 * seven required ids in a fixed order and throws on the first one that is absent, so a returned
 * binding never holds a null view. bind can also be called alone on a row view that is already
 * built.
 */
package com.jalvabex.phonetictyping.easyurduenglish.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.jalvabex.phonetictyping.easyurduenglish.R;

public final class HistoryRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView arrowImgv;

  @NonNull
  public final LinearLayout arrowSelectLl;

  @NonNull
  public final TextView dateTimeTxtv;

  @NonNull
  public final TextView noteTxtv;

  @NonNull
  public final RelativeLayout parentRl;

  @NonNull
  public final CheckBox selectChkbox;

  @NonNull
  public final TextView titleTxtv;

  private HistoryRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView arrowImgv,
      @NonNull LinearLayout arrowSelectLl, @NonNull TextView dateTimeTxtv,
      @NonNull TextView noteTxtv, @NonNull RelativeLayout parentRl,
      @NonNull CheckBox selectChkbox, @NonNull TextView titleTxtv) {
    this.rootView = rootView;
    this.arrowImgv = arrowImgv;
    this.arrowSelectLl = arrowSelectLl;
    this.dateTimeTxtv = dateTimeTxtv;
    this.noteTxtv = noteTxtv;
    this.parentRl = parentRl;
    this.selectChkbox = selectChkbox;
    this.titleTxtv = titleTxtv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent is given to the inflater with attachToParent false, so the row gets layout params
   * generated from parent while attaching is left to the explicit addView below. A null parent
   * with attachToParent true therefore throws NullPointerException at addView. The returned
   * binding's root is the inflated row, never parent.
   */
  @NonNull
  public static HistoryRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sn_history_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the order arrow_imgv, arrow_select_ll, date_time_txtv, note_txtv, parent_rl,
   * select_chkbox, title_txtv, and the exception names the earliest missing id in that list.
   */
  @NonNull
  public static HistoryRowBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.arrow_imgv;
      ImageView arrowImgv = rootView.findViewById(id);
      if (arrowImgv == null) {
        break missingId;
      }

      id = R.id.arrow_select_ll;
      LinearLayout arrowSelectLl = rootView.findViewById(id);
      if (arrowSelectLl == null) {
        break missingId;
      }

      id = R.id.date_time_txtv;
      TextView dateTimeTxtv = rootView.findViewById(id);
      if (dateTimeTxtv == null) {
        break missingId;
      }

      id = R.id.note_txtv;
      TextView noteTxtv = rootView.findViewById(id);
      if (noteTxtv == null) {
        break missingId;
      }

      id = R.id.parent_rl;
      RelativeLayout parentRl = rootView.findViewById(id);
      if (parentRl == null) {
        break missingId;
      }

      id = R.id.select_chkbox;
      CheckBox selectChkbox = rootView.findViewById(id);
      if (selectChkbox == null) {
        break missingId;
      }

      id = R.id.title_txtv;
      TextView titleTxtv = rootView.findViewById(id);
      if (titleTxtv == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all seven children are found. A root of
      // another type therefore surfaces as ClassCastException rather than as the missing-view
      // message.
      return new HistoryRowBinding((LinearLayout) rootView, arrowImgv, arrowSelectLl, dateTimeTxtv,
          noteTxtv, parentRl, selectChkbox, titleTxtv);
    }
    // Only breaks from the labeled block reach here, so id is the id of the view that was not
    // found, and getResourceName renders it as a package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
