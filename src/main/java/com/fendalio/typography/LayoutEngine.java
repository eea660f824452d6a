/*
 * Runs a full-screen text entry overlay. It inflates the add-text layout into the host container,
 * wires its buttons to onClick, and hands a finished TypographyItem to the added or edited
 * listener. The input area swaps between the soft keyboard and a two-column font grid placed where
 * the keyboard stood, with a tool row pinned above it. setup runs once from the constructor and
 * finds every view, so show, edit, hideFonts and the click handlers all depend on it having
 * finished.
 */
package com.fendalio.typography;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fendalio.typography.colorpicker.ColorPickerDialog;
import com.fendalio.typography.colorpicker.ColorPickerDialogListener;

import java.util.List;
import java.util.Locale;
import java.util.Random;

class LayoutEngine implements View.OnClickListener, ColorPickerDialogListener {

    private static final int GRID_FONT_PREVIEW_COLUMN = 2;
    /**
     * Step for the size buttons in pixels, because textSize is always applied with
     * COMPLEX_UNIT_PX.
     */
    private static final float TEXT_SIZE_OFFSET = 5f;

    private Activity context;
    private RelativeLayout container;
    private RelativeLayout inputLayout;
    private RelativeLayout addTextLayout;
    private LinearLayout textTools;
    private EditText edtInput;
    private RecyclerView rcvFonts;
    private FontPreviewAdapter fontAdapter;
    /**
     * Loaded in setup and handed to the font adapter, so a grid position indexes straight into
     * this list.
     */
    private List<ItemFont> TEXT_FONTS;
    private int textColor;
    private float textSize;
    private OnTypographyAddedListener typographyAddedListener;
    private OnTypographyEditedListener typographyEdittedListener;
    /**
     * Set by edit and cleared by hide or Done; it decides which listener receives the item.
     */
    private boolean isEditMode;
    private TypographyItem typographyItem;
    private ImageView btnBack, btnColor, btnOK, btnKeyboard, btnFonts, btnIncreaseSize, btnDecreaseSize, btnActionBarDone;
    private String defaultText;

    private OnItemClickListener fontClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            ItemFont font = TEXT_FONTS.get(position);
            // Only the field's typeface changes here; Done reads it back from the field when it
            // builds the item.
            edtInput.setTypeface(font.typeface);
        }
    };
    /**
     * Pixel height of the tool row, read from a dimension resource in setup.
     */
    private int TEXT_TOOLS_HEIGHT;
    /**
     * Half the screen when landscape is requested, else the largest keyboard height seen. The font
     * grid takes this height in place of the keyboard.
     */
    private int KEYBOARD_HEIGHT = 0;
    /**
     * Tallest visible frame seen so far, taken as the height with the keyboard closed; -1 lets the
     * first layout pass set it.
     */
    private int ROOT_VIEW_HEIGHT = -1;

    LayoutEngine(Activity context, RelativeLayout container) {
        this.context = context;
        this.container = container;
        this.defaultText = "Happiness is not goal,\nbut a way of life.";
        setup();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Both done buttons build a new item from the field's current text, color, size and
        // typeface.
        if (id == R.id.btnAddDone || id == R.id.btnActionBarDone) {
            typographyItem = new TypographyItem();
            typographyItem.text = edtInput.getText().toString();
            // Pads the text with one space on each side, so "Hi" becomes " Hi ". edit trims this
            // padding off before showing the text again.
            typographyItem.text = String.format(Locale.US, " %s ", typographyItem.text);
            typographyItem.color = textColor;
            typographyItem.size = textSize;
            typographyItem.typeface = edtInput.getTypeface();
            // Without an added listener, or while in edit mode, the item goes to the edited
            // listener instead.
            if (typographyAddedListener != null && !isEditMode) {
                typographyAddedListener.onTypographyAdded(typographyItem);
            } else {
                typographyEdittedListener.onTypographyEditted(typographyItem);
                isEditMode = false;
            }
            hide();
        } else if (id == R.id.btnTextColor) {
            KeyboardUtils.hideKeyboard(context);
            showListFonts();
            try {
                ColorPickerDialog.newBuilder()
                        .setOnColorPickedListener(this)
                        .setShowAlphaSlider(true)
                        .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
                        .setColor(textColor)
                        .show(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.btnKeyboard) {
            hideFonts();
            // The overlay goes back to filling the container before the keyboard returns and the
            // font grid is hidden.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addTextLayout.setLayoutParams(params);
            addTextLayout.requestLayout();
            KeyboardUtils.showKeyboard(context, edtInput);
        } else if (id == R.id.btnFonts) {
            showListFonts();
        } else if (id == R.id.txtInputText) {
            hideFonts();
        } else if (id == R.id.btnIncreaseSize) {
            // For example, a 48 px size becomes 53 px.
            textSize += TEXT_SIZE_OFFSET;
            edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (id == R.id.btnDecreaseSize) {
            // The size stops at one step, so repeated taps never reach zero.
            textSize = Math.max(textSize - TEXT_SIZE_OFFSET, TEXT_SIZE_OFFSET);
            edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else if (id == R.id.btnBack) {
            hide();
        }
    }

    private void showListFonts() {
        KeyboardUtils.hideKeyboard(context);
        // The input area gets the keyboard height plus the tool row, for example 800 + 120 = 920
        // px. This keeps the tool row where it sat above the keyboard.
        int height = KEYBOARD_HEIGHT + TEXT_TOOLS_HEIGHT;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayout.setLayoutParams(params);
        inputLayout.requestLayout();

        rcvFonts.setVisibility(View.VISIBLE);
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, KEYBOARD_HEIGHT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rcvFonts.setLayoutParams(params);
        rcvFonts.requestLayout();

        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, TEXT_TOOLS_HEIGHT);
        // Pins the tool row directly above the grid, which fills the bottom KEYBOARD_HEIGHT
        // pixels.
        params.addRule(RelativeLayout.ABOVE, rcvFonts.getId());
        textTools.setLayoutParams(params);
        textTools.requestLayout();
    }

    void setOnTypographyEdittedListener(OnTypographyEditedListener typographyEdittedListener) {
        this.typographyEdittedListener = typographyEdittedListener;
    }

    /**
     * Keeps the overlay inflated and attached so show() can reuse it. Closing it ends edit mode,
     * so the next show adds a new item.
     */
    void hide() {
        isEditMode = false;
        KeyboardUtils.hideKeyboard(context);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        if (addTextLayout != null) {
            addTextLayout.setVisibility(View.GONE);
        }
    }

    boolean isShowing() {
        if (addTextLayout != null) {
            return addTextLayout.getVisibility() == View.VISIBLE;
        }
        return false;
    }

    void show() {
        if (addTextLayout != null) {
            hideFonts();
            // Draws the overlay above the container's other children before it becomes visible.
            addTextLayout.bringToFront();
            edtInput.requestFocus();
            KeyboardUtils.showKeyboard(context, edtInput);
            addTextLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the field only once setup has found it, and does not display the overlay; the caller
     * still calls show.
     */
    void edit(TypographyItem typographyItem) {
        this.typographyItem = typographyItem;
        isEditMode = true;
        if (edtInput != null) {
            // Strips the padding spaces that Done added.
            edtInput.setText(typographyItem.text.trim());
            edtInput.setTextColor(typographyItem.color);
            textColor = typographyItem.color;
            edtInput.setTypeface(typographyItem.typeface);
            edtInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, typographyItem.size);
            textSize = typographyItem.size;
            // Puts the cursor at the end of the text.
            edtInput.setSelection(edtInput.getText().length());
        }
    }

    private void setup() {
        // The constructor runs this while the list is still null, so every new engine loads the
        // fonts again.
        if (TEXT_FONTS == null || TEXT_FONTS.size() == 0) {
            FontLoader fontLoader = new FontLoader(context);
            TEXT_FONTS = fontLoader.getFonts();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        TEXT_TOOLS_HEIGHT = context.getResources().getDimensionPixelSize(R.dimen.lib_input_area_height);
        textColor = ContextCompat.getColor(context, R.color.lib_default_text_color);
        addTextLayout = (RelativeLayout) inflater.inflate(R.layout.layout_add_text, container, false);
        // Consumes every touch so that taps on the overlay never reach the views beneath it.
        addTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // When the container already holds a view with this id, the new overlay is inflated but
        // not attached, and this engine's views belong to that unattached copy.
        if (container.findViewById(R.id.textToolLayout) == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            addTextLayout.setLayoutParams(params);
            container.addView(addTextLayout);
        }

        // Resize mode makes the visible frame shrink with the keyboard, which the keyboard
        // measurement below relies on.
        context.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        // A fixed landscape request sets KEYBOARD_HEIGHT at once; any other one measures the keyboard.
        int orientation = context.getRequestedOrientation();

        // Only an exact landscape request takes this path; any other requested orientation
        // measures the keyboard instead.
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            //0.5 so we could have smooth transition
            //but we could not determine how much navigation height
            KEYBOARD_HEIGHT = dm.heightPixels / 2;
        } else {
            addTextLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // After onDestroy the overlay may still be laid out; there is no activity left.
                    if (context == null) return;
                    Rect r = new Rect();
                    addTextLayout.getWindowVisibleDisplayFrame(r);
                    // The visible frame is tallest when the keyboard is closed, so the running
                    // maximum stands for the full height.
                    if (ROOT_VIEW_HEIGHT < r.height()) {
                        ROOT_VIEW_HEIGHT = r.height();
                    }
                    // For example, with an 1800 px maximum and a 1000 px frame, the keyboard is
                    // taken to be 800 px.
                    int currentKeyboardHeight = ROOT_VIEW_HEIGHT - r.height();
                    if (currentKeyboardHeight > KEYBOARD_HEIGHT) {
                        KEYBOARD_HEIGHT = currentKeyboardHeight;
                    }
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        // A gap over 150 px counts as an open keyboard and gets the fullscreen
                        // layout flag; a smaller one restores the hide-navigation flag set
                        // earlier.
                        if (currentKeyboardHeight > 150) {
                            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                        } else {
                            context.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                        }
                    }
                }
            });
        }
        initViews();
        // The field takes focus and the grid starts hidden, so the keyboard is the first input
        // shown.
        edtInput.requestFocus();
        rcvFonts.setVisibility(View.GONE);
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        edtInput.setTextColor(color);
        textColor = color;
    }

    @Override
    public void onDialogDismissed(int dialogId) {
    }

    /**
     * Returns true when it closed the overlay, so the caller can skip its own back handling.
     */
    boolean onBackPressed() {
        if (isShowing()) {
            hide();
            return true;
        }
        return false;
    }

    private void initViews() {
        //setup input
        edtInput = addTextLayout.findViewById(R.id.txtInputText);
        // An empty default text keeps whatever the layout's field already holds.
        if (!TextUtils.isEmpty(defaultText)) {
            edtInput.setText(defaultText);
        }
        // The starting size is the field's size in pixels, which matches the unit the size buttons
        // use.
        textSize = edtInput.getTextSize();
        Random randomGenerator = new Random();
        // Each engine starts with a random font from the list, loaded straight from assets rather
        // than through the adapter's typeface cache.
        int index = randomGenerator.nextInt(TEXT_FONTS.size());
        String randomPath = TEXT_FONTS.get(index).path;
        Typeface tf = Typeface.createFromAsset(context.getAssets(), randomPath);
        edtInput.setTypeface(tf);
        edtInput.setOnClickListener(this);
        edtInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    hideFonts();
                }
                // Returning false lets the field still handle the touch, for example to place the
                // cursor.
                return false;
            }
        });

        edtInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Enter closes the keyboard but is not consumed, so the field still receives the
                // key.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hideKeyboard(context);
                }
                return false;
            }
        });

        textTools = addTextLayout.findViewById(R.id.textTools);

        inputLayout = addTextLayout.findViewById(R.id.inputLayout);

        //setup font list
        rcvFonts = addTextLayout.findViewById(R.id.rcvFont);
        fontAdapter = new FontPreviewAdapter(context, TEXT_FONTS);
        fontAdapter.setOnItemClickListener(fontClickListener);
        GridLayoutManager manager = new GridLayoutManager(context, GRID_FONT_PREVIEW_COLUMN);
        rcvFonts.setLayoutManager(manager);
        rcvFonts.setAdapter(fontAdapter);

        btnColor = addTextLayout.findViewById(R.id.btnTextColor);
        btnColor.setOnClickListener(this);
        btnOK = addTextLayout.findViewById(R.id.btnAddDone);
        btnOK.setOnClickListener(this);
        btnKeyboard = addTextLayout.findViewById(R.id.btnKeyboard);
        btnKeyboard.setOnClickListener(this);
        btnFonts = addTextLayout.findViewById(R.id.btnFonts);
        btnFonts.setOnClickListener(this);
        btnIncreaseSize = addTextLayout.findViewById(R.id.btnIncreaseSize);
        btnIncreaseSize.setOnClickListener(this);
        btnDecreaseSize = addTextLayout.findViewById(R.id.btnDecreaseSize);
        btnDecreaseSize.setOnClickListener(this);
        btnBack = addTextLayout.findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);
        btnActionBarDone = addTextLayout.findViewById(R.id.btnActionBarDone);
        btnActionBarDone.setOnClickListener(this);
    }

    /**
     * Uses views found by initViews. Unlike showListFonts, it leaves the tool row's layout
     * parameters as they are.
     */
    void hideFonts() {
        rcvFonts.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        inputLayout.setLayoutParams(params);
    }

    void onDestroy() {
        // With the activity cleared, the layout listener returns early on any later pass.
        context = null;
    }

    void setOnTypographyAddedListener(OnTypographyAddedListener typographyAddedListener) {
        this.typographyAddedListener = typographyAddedListener;
    }

    void setDefaultText(String text) {
        defaultText = text;
        if (edtInput != null) {
            edtInput.setText(defaultText);
        }
    }
}
