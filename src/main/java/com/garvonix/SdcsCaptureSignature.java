/*
 * Hosts a SignaturePad inside the layout's frame, where the pad records one path from touch events
 * and redraws it. Clear resets that path. Save renders the pad to a bitmap and writes it as a PNG
 * to a new private file named from the current time, then finishes the screen. If writing fails,
 * the screen stays open with an error toast.
 */
package com.garvonix;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The receiver signs for the picked couriers. Save writes the signature as a PNG into the app's
 * files and closes the screen.
 */
public class SdcsCaptureSignature extends ActionBarActivity implements View.OnClickListener {

    private SignaturePad mSignaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_signature);
        getSupportActionBar().setTitle("Signature");
        mSignaturePad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.signaturePad)).addView(mSignaturePad);
        findViewById(R.id.btnSignatureClear).setOnClickListener(this);
        findViewById(R.id.btnSignatureSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSignatureClear) {
            mSignaturePad.clear();
            return;
        }
        // Millisecond time gives each save its own name, in the form signature_<millis>.png.
        String fileName = "signature_" + System.currentTimeMillis() + ".png";
        try {
            FileOutputStream out = openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                mSignaturePad.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                // Closing in finally releases the file even if compress throws.
                out.close();
            }
            Toast.makeText(this, "Signature saved", Toast.LENGTH_SHORT).show();
            // The screen closes only after a successful write.
            finish();
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the signature", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Draws the path the finger takes, in black on white.
     */
    static class SignaturePad extends View {

        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(5f);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Each new touch starts a subpath with moveTo, so separate strokes are not joined by a
            // line; move and up events extend the current stroke.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
                mPath.lineTo(event.getX(), event.getY());
            }
            // Every event redraws the pad. Returning true keeps the gesture's later move and up
            // events coming to this view.
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(mPath, mPaint);
        }

        void clear() {
            mPath.reset();
            invalidate();
        }

        Bitmap toBitmap() {
            // Before layout, width and height are 0, and createBitmap rejects zero sizes, so each
            // is clamped to at least 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // The white fill gives the PNG an opaque background; draw then paints the view's own
            // white background and the path on top.
            canvas.drawColor(Color.WHITE);
            draw(canvas);
            return bitmap;
        }
    }
}
