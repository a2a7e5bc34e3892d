/*
 * Records the offset between view and finger at touch-down and reapplies it on every move. It uses
 * raw screen coordinates, which do not shift as the view moves.
 */
package com.minelin.treepiccollagemaker.tree.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger.
 */
public class DragTouchListener implements View.OnTouchListener {
    private float offsetX, offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Example: with the view at 50 and the finger at 200, the offset is -150; moving
                // the finger to 260 moves the view to 110.
                offsetX = view.getX() - event.getRawX();
                offsetY = view.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                view.setX(event.getRawX() + offsetX);
                view.setY(event.getRawY() + offsetY);
                break;
        }
        return true;
    }
}
