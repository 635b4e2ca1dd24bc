/*
 * Shows a base bitmap with a stack of StickerItem overlays and edits them by touch. The stickers
 * list is both the paint order and, read backwards, the hit-test order, so the last item is on top
 * and is tested first. A single finger selects the topmost sticker it hits, then deletes it,
 * starts scale and rotate from the control point, or drags it. A second finger scales or rotates
 * the selected sticker from the spacing and angle between the two pointers. Gesture start values
 * are kept in fields that later move events read, and every touch ends with invalidate so onDraw
 * repaints.
 */
package com.js.photosdk.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴纸加水印，图片拖动，缩放，点击，双击等
 * 视图类,主画
 */
public final class
        StickerView
        extends View
{
    /**
     * Distance and atan2 angle of the latest touch vector, taken either from the sticker center or
     * between two pointers, rewritten on each event that computes them.
     */
    float
            distance,
            angle;

    /**
     * Index 0 is drawn first and lies at the bottom; a touched sticker is moved to the end so it
     * is drawn on top.
     */
    private List<StickerItem> stickers = new ArrayList<>();
    /**
     * Bitmap-sized rectangle at the origin; it clips sticker drawing and limits where a dragged
     * sticker's position may go.
     */
    private Rect bounds;
    /**
     * While false, each addSticker call empties the list first, so only the newest sticker
     * remains.
     */
    private boolean frozen;
    private Paint paint = new Paint();
    private Bitmap bitmap;
    /**
     * Scale given to each added sticker whose own frozen flag is false.
     */
    private float defaultScale = 0.4f;
    /**
     * Set on ACTION_DOWN and read on ACTION_MOVE; after a down at most one of dragging and
     * rotating is true.
     */
    private boolean dragging = false;
    private boolean rotating = false;
    /**
     * Baselines captured at gesture start (rotate-control press or second finger down); each later
     * move computes scale and rotation relative to them, not to the previous move.
     */
    private float startDistance = 0f;
    private float startScale = 0f;
    private float startRotation = 0f;
    private float startTouchAngle = 0f;
    /**
     * Integer-truncated position of the previous drag event, used to turn absolute positions into
     * per-event deltas.
     */
    private Point lastPoint = new Point(0, 0);
    /**
     * Time in milliseconds of the previous hit in the first down search, compared against a 300 ms
     * window.
     */
    private long lastTapTime = 0;
    Sticker selected;

    public
    interface
            Sticker
    {

    }

    /**
     * 加水印位图
     *
     * 参数1 : 上下文
     * 参数2 : 加水印原图
     */
    public
    StickerView(Context context,
                Bitmap bitmap)
    {
        super(context);

        this.bitmap = bitmap;

        int frameWidth =
                this.bitmap.getWidth();

        int frameHeight =
                this.bitmap.getHeight();

        // Bounds match the bitmap drawn at (0,0); an 800x600 bitmap gives the rectangle
        // (0,0)-(800,600).
        bounds = new Rect(
                0,
                0,
                frameWidth,
                frameHeight);
    }

    /**
     * 保留已有水印，之后添加时不再清空
     */
    public final
    void
    freeze()
    {
        // One-way switch: nothing in this class sets frozen back to false.
        frozen = true;
    }

    /**
     * 设置水印
     *
     * 参数1 : 水印 StickerItem
     */
    public final
    void
    addSticker(
            StickerItem sticker)
    {
        // A null sticker is ignored and causes no redraw.
        if (
                sticker
                        ==
                        null
                )
        {
            return;
        }

        // Unless frozen, clearing the list makes each new sticker replace the earlier ones instead
        // of stacking on them.
        if (!frozen
                &&
                stickers
                        !=
                        null
                )
        {
            stickers.clear();
        }

        sticker.setSelected(true);

        // A sticker whose own frozen flag is set keeps its current scale.
        if (!sticker.frozen)
        {
            sticker.setScale(
                    defaultScale);
        }

        // The new sticker is already selected and every existing one is deselected here, so only
        // the new one shows controls.
        for (
                int i = 0;
                i
                        <
                        stickers.size();
                i++
                )
        {
            stickers.get(
                    i).setSelected(false);
        }

        // Appending puts it last, which draws it on top and makes it the first sticker hit-tested
        // on touch.
        stickers.add(sticker);
        invalidate();
    }

    /**
     * Draws the bitmap and sticker bodies inside the clip, then draws selection controls without
     * the clip.
     */
    @Override
    protected final
    void
    onDraw(
            Canvas canvas)
    {
        super.onDraw(canvas);

        // The saved count lets restoreToCount undo the clip exactly.
        int save = canvas.save();

        // Clipping to bounds trims any sticker part that extends past the bitmap edges.
        canvas.clipRect(bounds);
        canvas.drawBitmap(
                bitmap,
                0.0f,
                0.0f,
                paint);

        // List order is paint order, so later stickers cover earlier ones.
        for (
                StickerItem sticker : stickers)
        {
            if (sticker
                    ==
                    null)
            {
                continue;
            }

            sticker.draw(canvas);
        }

        // Restoring before the controls loop lets controls draw outside the bitmap bounds, so
        // handles at an edge stay visible.
        canvas.restoreToCount(save);

        // Controls are drawn after all sticker bodies, so no other sticker covers them.
        for (
                StickerItem sticker : stickers)
        {
            if (sticker
                    ==
                    null)
            {
                continue;
            }

            if (
                    sticker.isSelected())
            {
                sticker.drawControls(canvas);
            }
        }
    }

    /**
     * 解除选中
     */
    public final
    void
    clearSelection()
    {
        // Deselects only the first selected sticker found; the touch and add paths leave at most
        // one sticker selected, so this clears the selection.
        StickerItem selected =
                findSelected();

        if (
                selected != null)
        {
            selected.setSelected(false);
        }

        // Redraws even when nothing was selected.
        invalidate();
    }

    /**
     * Always consumes the event and redraws afterwards, whichever branch ran.
     */
    @Override
    public final
    boolean
    onTouchEvent(
            MotionEvent event)
    {
        // One pointer selects, deletes, drags or starts a control-point scale and rotate; more
        // pointers go to the two-finger branch.
        if (
                event.getPointerCount()
                        ==
                        1
                )
        {
            // With a single pointer the unmasked action equals DOWN, UP or MOVE directly.
            switch (
                    event.getAction())
            {
                case
                        MotionEvent
                        .
                        ACTION_DOWN:
                {
                    // Each down resets both modes, and at most one of them is set again below.
                    dragging
                            = false;

                    rotating
                            = false;

                    //为了判断拖动块是否选中
                    int foundIndex = -1;

                    // Searches from the end of the list, so where stickers overlap the topmost one
                    // under the finger wins.
                    for (
                            int i = stickers.size() - 1;
                            i >= 0;
                            i--
                            )
                    {
                        StickerItem sticker
                                = stickers.get(i);

                        //通过hittest来判断选中 (3: 旋转控制点, 1: 删除控制点)
                        if (
                                sticker
                                        .
                                        hitTest(
                                                event.getX(),
                                                event.getY())

                                        ||
                                        sticker
                                                .
                                                hitTest(
                                                        event.getX(),
                                                        event.getY(),
                                                        3)

                                        ||
                                        sticker
                                                .
                                                hitTest(
                                                        event.getX(),
                                                        event.getY(),
                                                        1)
                                )
                        {
                            sticker.setSelected(true);

                            // Moving the hit sticker to the end raises it above the others and
                            // makes foundIndex its new last index.
                            stickers.remove(i);
                            stickers.add(sticker);

                            // remember the selection index
                            foundIndex = stickers.size() - 1;

                            //time for double tap

                            long now = System.currentTimeMillis();
                            if ((
                                    now
                                            -
                                            lastTapTime)
                                    <
                                    300
                                    &&
                                    selected
                                            !=
                                            null
                                    &&
                                    findSelected()
                                            .
                                            isDoubleTapEnabled()
                                    )
                            {
                                findSelected();
                            }

                            // The tap time is recorded only when a sticker is hit, so a tap on
                            // empty space leaves the 300 ms window unchanged.
                            lastTapTime
                                    = now;

                            // Stops at the first hit so an overlapped sticker below is not
                            // selected too.
                            break;
                        }
                    }

                    // The second search repeats the same top-down hit test and runs only when the
                    // first found nothing.
                    if (
                            foundIndex < 0)
                    {
                        for (
                                int i = stickers.size() - 1;
                                i >= 0;
                                i--)
                        {

                            StickerItem sticker
                                    = stickers.get(i);

                            if (
                                    sticker.
                                            hitTest(
                                                    event.getX(),
                                                    event.getY())

                                            ||
                                            sticker.
                                                    hitTest(
                                                            event.getX(),
                                                            event.getY(),
                                                            3)

                                            ||
                                            sticker.
                                                    hitTest(
                                                            event.getX(),
                                                            event.getY(),
                                                            1))
                            {

                                sticker.setSelected(true);

                                //move the sticker to the end (so it's drawn above others)
                                stickers.remove(i);
                                stickers.add(sticker);

                                // remember the selection index,
                                // so we'll deselect others below
                                foundIndex = stickers.size() - 1;
                                break;
                            }
                        }
                    }

                    //loop thru all stickers and un-select other
                    for (
                            int i = 0;
                            i
                                    <
                                    stickers.size();
                            i++)
                    {

                        // With foundIndex at -1 every sticker is deselected, so a touch on empty
                        // space clears the selection and the action block below does nothing.
                        StickerItem sticker =
                                stickers.get(i);

                        //deselect other stickers
                        if (
                                i != foundIndex)
                        {

                            sticker.setSelected(false);
                        }
                    }

                    //act on the selected sticker
                    StickerItem selectedItem =
                            findSelected();

                    // The delete point (1) is checked first, then the rotate point (3), then the
                    // body; a delete removes the sticker and starts neither drag nor rotate.
                    if (
                            selectedItem
                                    !=
                                    null)
                    {
                        //check which sticker action to show/perform
                        if (
                                selectedItem
                                        .
                                        hitTest(
                                                event.getX(),
                                                event.getY(),
                                                1))
                        {
                            //remove from list
                            stickers.remove(selectedItem);

                        } else
                        {
                            if (
                                    selectedItem
                                            .
                                            hitTest(
                                                    event.getX(),
                                                    event.getY(),
                                                    3))
                            {
                                // The rotate control also scales: the finger's distance and angle
                                // from the sticker center become the baseline.
                                rotating = true;

                                float dx = event.getX() - (
                                        (
                                                selectedItem
                                                        .
                                                        getCenter())
                                                .
                                                x);

                                float dy = event.getY() - (
                                        (
                                                selectedItem
                                                        .
                                                        getCenter())
                                                .
                                                y);

                                // Example: center (100,100) and touch (130,140) give dx 30, dy 40
                                // and distance 50.
                                distance = (
                                        float) Math.sqrt(dx * dx + dy * dy);

                                startDistance
                                        = distance;

                                // atan2 takes dx first, so the angle is measured from the downward
                                // y axis toward +x; dx 30 and dy 40 give about 36.87 degrees.
                                startTouchAngle
                                        = (
                                                float) (
                                        Math.toDegrees(
                                                Math
                                                        .
                                                        atan2(
                                                                dx,
                                                                dy)));

                                // Capturing the current scale and rotation makes later moves
                                // relative to the sticker's state at press time.
                                startScale =
                                        selectedItem
                                                .getScale();

                                startRotation =
                                        selectedItem
                                                .getRotation();
                            } else
                            {
                                //手指点击位置在贴纸上,移动
                                if (
                                        selectedItem
                                                .
                                                hitTest(
                                                        event.getX(),
                                                        event.getY()))
                                {
                                    // Dragging starts only on the sticker body; lastPoint seeds
                                    // the delta of the first move.
                                    dragging = true;

                                    //remember last touched position
                                    lastPoint.x =
                                            (
                                                    int) event.getX();

                                    lastPoint.y =
                                            (
                                                    int) event.getY();
                                }
                            }
                        }
                    }
                    break;
                }

                //stop action
                case
                        MotionEvent
                        .
                        ACTION_UP:

                    dragging = false;

                    // Lifting the finger ends drag and rotate but keeps the sticker selected.
                    rotating = false;
                    break;


                case
                        MotionEvent
                        .
                        ACTION_MOVE:

                    if (dragging)
                    {
                        // Coordinates are truncated to int, so sub-pixel motion is dropped; the
                        // delta is taken against the previous move.
                        int x = (int) event.getX();

                        int y = (int) event.getY();

                        int dx = x - lastPoint.x;

                        int dy = y - lastPoint.y;

                        // lastPoint advances even when the move is rejected below, so a rejected
                        // delta is discarded, not carried into the next move.
                        lastPoint.x = x;

                        lastPoint.y = y;

                        StickerItem sticker = findSelected();
                        // Only this single point plus the delta is tested, inclusively, not the
                        // sticker's edges. Example: bounds.right 800, x 795 and dx 10 give 805, so
                        // the whole move, dy included, is dropped.
                        Point centerPoint = sticker.getPosition();

                        int newcx = centerPoint.x;
                        int newcy = centerPoint.y;

                        //--border of box cannot go beyond frame bounds
                        if ((centerPoint.x + dx >= bounds.left) &&
                                (centerPoint.x + dx <= bounds.right) &&
                                (centerPoint.y + dy >= bounds.top) &&
                                (centerPoint.y + dy <= bounds.bottom))
                        {
                            sticker.translate(dx, dy);
                        }
                    }//--end dragging

                    // Scale and angle are recomputed from the sticker center on each move and
                    // compared with the press-time baselines.
                    if (
                            rotating)
                    {
                        StickerItem selectedItem =
                                findSelected();
                        float dx = event.getX() -
                                selectedItem.getCenter().x;
                        float dy = event.getY() - selectedItem.getCenter().y;
                        distance = (float) Math.sqrt(dx * dx + dy * dy);
                        // Example: baseline distance 50 and scale 0.4, with the finger now 75
                        // away, give scale 0.6.
                        float scale = distance / startDistance * startScale;
                        angle = (float) (Math.toDegrees(Math.atan2(dx, dy)));
                        // angleDiff grows as the finger turns clockwise on screen around the
                        // center.
                        float angleDiff = startTouchAngle - angle;

                        // A scale outside the open range 0.1 to 10 changes nothing for this event,
                        // rotation included.
                        if ((scale < 10) && (scale > 0.1f))
                        {
                            float newRotation = (angleDiff + startRotation) / 1;
                            // The rotation is rounded to whole degrees before it is compared and
                            // stored.
                            newRotation = Math.round(newRotation);
                            // Only one of scale or rotation changes per event: scale wins only if
                            // twice its change exceeds the rotation change in degrees. Example:
                            // scale 0.4 to 0.6 gives 0.4 against rotation 30 to 31 giving 1, so
                            // rotation is applied.
                            if (Math.abs((scale - selectedItem.getScale()) * 2) > Math.abs(newRotation - selectedItem.getRotation()))
                            {
                                selectedItem.setScale(scale);
                            } else
                            {
                                // Java remainder keeps the sign: 370 gives 10 and -370 gives -10.
                                selectedItem.setRotation(newRotation % 360);
                            }

                        }
                    }
                    break;

                default:

                    break;
            }//end switch
            // Cancels any pending long press after every single-pointer event.
            cancelLongPress();
        } else
        {
            //handle multi-touch events
            switch (
                    event.getAction() & MotionEvent.ACTION_MASK)
            {

                // Masking strips the pointer index so a second finger's down is recognised; the
                // baseline is the vector from pointer 0 to pointer 1, and any further pointers are
                // ignored.
                case
                        MotionEvent
                        .
                        ACTION_POINTER_DOWN:

                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);
                    distance = (float) Math.sqrt(dx * dx + dy * dy);
                    startDistance = distance;
                    startTouchAngle = (float) (Math.toDegrees(Math.atan2(dx, dy)));

                    // Baselines come from the first selected sticker; with none selected the
                    // earlier values stay.
                    for (StickerItem sticker : stickers)
                    {
                        if (sticker.isSelected())
                        {
                            startScale = sticker.getScale();
                            startRotation = sticker.getRotation();
                            break;
                        }
                    }
                    break;

                case
                        MotionEvent
                        .
                        ACTION_MOVE:

                    dx = event.getX(1) - event.getX(0);
                    dy = event.getY(1) - event.getY(0);
                    distance = (float) Math.sqrt(dx * dx + dy * dy);
                    // Same relative rule as the control point. Example: fingers 200 apart at start
                    // with scale 1, now 300 apart, give 1.5.
                    float scale = distance / startDistance * startScale;
                    angle = (float) (Math.toDegrees(Math.atan2(dx, dy)));
                    float angleDiff = (startTouchAngle - angle);

                    // Only the first selected sticker changes, under the same range limits and
                    // either-or rule as the single-finger rotate path.
                    for (StickerItem sticker : stickers)
                    {
                        if ((sticker.isSelected()) &&
                                (scale < 10) && (scale > 0.1f))
                        {

                            float newRotation = (angleDiff + startRotation) / 1;
                            newRotation = Math.round(newRotation);
                            if (Math.abs((scale - sticker.getScale()) * 2) > Math.abs(newRotation - sticker.getRotation()))
                            {
                                sticker.setScale(scale);
                            } else
                            {
                                sticker.setRotation(newRotation % 360);
                            }

                            break;
                        }
                    }
                    break;
            }
        }

        //force a redraw
        invalidate();
        // super.onTouchEvent runs after invalidate; true is returned either way so the view keeps
        // receiving the rest of each gesture.
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Linear scan that returns the first selected sticker in paint order, or null when none is
     * selected.
     */
    private StickerItem findSelected()
    {
        for (StickerItem sticker : stickers)
        {
            if (sticker.isSelected())
            {
                return sticker;
            }
        }

        return null;
    }
}
