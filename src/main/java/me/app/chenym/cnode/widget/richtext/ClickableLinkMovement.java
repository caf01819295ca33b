/*
 * Makes clickable spans in a TextView respond to touch: each press or release is mapped to a
 * character offset in the layout, and the first ClickableSpan at that offset is highlighted on
 * press and clicked on release. Touches that hit no link, and all other actions, go to Touch so
 * the text can still scroll. getInstance hands out one shared instance, created on first use.
 */
package me.app.chenym.cnode.widget.richtext;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class ClickableLinkMovement
  extends LinkMovementMethod
{
  /**
   * Created lazily by getInstance and reused for every TextView after that.
   */
  static ClickableLinkMovement sInstance;
  
  public static ClickableLinkMovement getInstance()
  {
    if (sInstance == null) {
      sInstance = new ClickableLinkMovement();
    }
    return sInstance;
  }
  
  @Override
  public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event)
  {
    int action = event.getAction();
    boolean handled;
    // Only ACTION_UP and ACTION_DOWN are checked for links. Moves and cancels go straight
    // to Touch so the text can still scroll.
    if ((action == MotionEvent.ACTION_UP) || (action == MotionEvent.ACTION_DOWN))
    {
      int touchX = (int)event.getX();
      int touchY = (int)event.getY();
      // Raw touch coordinates are relative to the view, so padding is subtracted and scroll added
      // to reach layout coordinates; for example y 120 with top padding 20 and scrollY 300 gives
      // layout y 400.
      int contentX = touchX - widget.getTotalPaddingLeft();
      int contentY = touchY - widget.getTotalPaddingTop();
      int scrolledX = contentX + widget.getScrollX();
      int scrolledY = contentY + widget.getScrollY();
      Layout layout = widget.getLayout();
      int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(scrolledY), scrolledX);
      // A zero-width range returns the spans covering that offset; if several overlap, only the
      // first is used.
      ClickableSpan[] links = buffer.getSpans(offset, offset, ClickableSpan.class);
      if (links.length != 0)
      {
        // click the link on ACTION_UP, highlight it on ACTION_DOWN
        if (action == MotionEvent.ACTION_UP) {
          links[0].onClick(widget);
        } else if (action == MotionEvent.ACTION_DOWN) {
          Selection.setSelection(buffer, buffer.getSpanStart(links[0]), buffer.getSpanEnd(links[0]));
        }
        handled = true;
      }
      else
      {
        Selection.removeSelection(buffer);
        Touch.onTouchEvent(widget, buffer, event);
        // Returns false whatever Touch reports, so the event stays unconsumed when no link was
        // hit.
        handled = false;
      }
    }
    else
    {
      handled = Touch.onTouchEvent(widget, buffer, event);
    }
    return handled;
  }
}
