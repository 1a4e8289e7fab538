/*
 * Turns taps on a nine-dot pad, built in code, into a comma-separated string of dot indexes;
 * subclasses only supply onPatternEntered. Dot taps go to this activity's own onClick, while Clear
 * and Done have separate listeners that share the same pattern builder. Done hands over a copy of
 * the pattern and resets the pad before the subclass sees it, so the subclass can change the
 * message on a clean pad.
 */
package com.dorreno.s8launcher.galaxys8themes.locker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.s8.launcher.galaxy.samsung.R;

/**
 * A 3x3 pattern pad: the dots tapped in order (each once) form the pattern, written as their
 * indexes "0,4,8"; Done hands it to onPatternEntered, Clear starts over.
 */
abstract class PatternPadActivity extends Activity implements View.OnClickListener {
    static final int MIN_DOTS = 3;
    final Button[] cells = new Button[9];
    /**
     * Text is set by subclasses, e.g. the draw prompt and the wrong-pattern notice.
     */
    TextView message;
    Button doneButton;
    final StringBuilder pattern = new StringBuilder();

    abstract void onPatternEntered(String pattern);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setPadding(0, 48, 0, 48);
        root.addView(message);
        for (int row = 0; row < 3; row++) {
            LinearLayout line = new LinearLayout(this);
            for (int col = 0; col < 3; col++) {
                // Dots are numbered row by row: row 1, column 2 gives 1 * 3 + 2 = 5.
                int i = row * 3 + col;
                cells[i] = new Button(this);
                cells[i].setText("\u25CF");
                // The boxed index is what onClick appends, so a tap on the centre dot adds 4.
                cells[i].setTag(Integer.valueOf(i));
                cells[i].setOnClickListener(this);
                line.addView(cells[i]);
            }
            root.addView(line);
        }
        LinearLayout buttons = new LinearLayout(this);
        Button clear = new Button(this);
        clear.setText(R.string.lock_pattern_clear);
        clear.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                clearPattern();
            }
        });
        doneButton = new Button(this);
        doneButton.setText(R.string.lock_pattern_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Copied first because clearPattern empties the shared builder; with no taps the
                // subclass receives an empty string.
                String p = pattern.toString();
                clearPattern();
                onPatternEntered(p);
            }
        });
        buttons.addView(clear);
        buttons.addView(doneButton);
        root.addView(buttons);
        setContentView(root);
    }

    /** A dot tapped: added to the pattern once. */
    @Override
    public void onClick(View v) {
        if (pattern.length() > 0) pattern.append(',');
        pattern.append(v.getTag());
        // A disabled dot takes no more taps, so each index appears at most once; taps on 0, 4, 8
        // build "0", then "0,4", then "0,4,8".
        v.setEnabled(false);
    }

    void clearPattern() {
        pattern.setLength(0);
        for (Button cell : cells) cell.setEnabled(true);
    }

    static int dotCount(String p) {
        // The empty case is separate because "".split(",") yields one empty element, which would
        // count as 1; "0,4,8" gives 3.
        return p.isEmpty() ? 0 : p.split(",").length;
    }
}
