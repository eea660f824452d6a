/*
 * A dialog fragment where the user types text and picks its font, size, alignment, bold or italic
 * style and color, then hands the result to a listener as a TypographyItem. initViews routes every
 * button to onClick and loads the fonts into a grid. It then fills the editor either from an item
 * given to edit() or with a random font. The EditText, the selected state of the style and align
 * buttons, and the fields textSize, textColor and typeface together hold the current style.
 * doneEditting reads them back into a new item and dismisses the dialog.
 */
package com.fendalio.typography;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendalio.typography.colorpicker.ColorPickerDialog;
import com.fendalio.typography.colorpicker.ColorPickerDialogListener;
import com.fendalio.typography.utils.DimensionUtils;

import java.util.List;
import java.util.Locale;
import java.util.Random;

/** A dialog that allow user to create a new Typography. */
public class TypographyDialog extends DialogFragment implements OnItemClickListener, View.OnClickListener,
    ColorPickerDialogListener {
  /**
   * Number of columns in the font preview grid.
   */
  private static final int GRID_FONT_PREVIEW_COLUMN = 3;

  private TextView btnCancel;

  private TextView btnDone;

  private TextView txtDialogTitle;

  private EditText edtTextInput;

  private ImageView btnIncreaseSize;

  private ImageView btnDecreaseSize;

  private ImageView btnAlignLeft;

  private ImageView btnAlignCenter;

  private ImageView btnAlignRight;

  private ImageView btnFormatBold;

  private ImageView btnFormatItalic;

  private RelativeLayout btnColorPicker;

  private TextView txtTextSize;

  private RecyclerView rcvFonts;

  private FontPreviewAdapter fontAdapter;

  private List<ItemFont> lstFonts;

  /**
   * Text size in pixels, kept equal to the editor's size; initViews first reads it from the
   * editor.
   */
  private float textSize;

  private OnTypographyAddedListener typographyAddedListener;

  private OnTypographyEditedListener typographyEdittedListener;

  private String defaultText;

  private TypographyItem typographyItem;

  /**
   * Set by edit() and cleared in doneEditting; it picks which listener receives the finished item.
   */
  private boolean isEditMode;

  // This sample text will be used in font preview.
  private String fontSampleText;

  /**
   * ARGB color read by doneEditting; onCreate sets the resource default, and an edited item or the
   * picker replaces it.
   */
  private int textColor;

  /**
   * The unstyled base font that toggleFormat restores when bold and italic are both off; set by a
   * grid click or by initViews.
   */
  private Typeface typeface;

  /**
   * Static, so every instance shares it; onCreate replaces it with DimensionUtils.convertDpToPixel
   * for 1.
   */
  private static float TEXT_SIZE_OFFSET = 5.0f;

  /**
   * Dispatches each button by view id; ids that match no branch are ignored.
   */
  @Override public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btnIncreaseSize) {
      increaseTextSize();
    } else if (id == R.id.btnDecreaseSize) {
      decreaseTextSize();
    } else if (id == R.id.btnDone) {
      doneEditting();
    } else if (id == R.id.btnCancel) {
      dismiss();
    } else if (id == R.id.btnAlignLeft) {
      alignText(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    } else if (id == R.id.btnAlignCenter) {
      alignText(Gravity.CENTER);
    } else if (id == R.id.btnAlignRight) {
      alignText(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
    } else if (id == R.id.btnFormatBold) {
      // The selected state is flipped first because toggleFormat decides the style from it.
      btnFormatBold.setSelected(!btnFormatBold.isSelected());
      toggleFormat();
    } else if (id == R.id.btnFormatItalic) {
      btnFormatItalic.setSelected(!btnFormatItalic.isSelected());
      toggleFormat();
    } else if (id == R.id.btnColorPicker) {
      pickColor();
    }
  }

  /** Help user pick a color for text. */
  private void pickColor() {
    KeyboardUtils.hideKeyboard(getActivity());
    // Any exception while building or showing the picker is printed and swallowed, and the current
    // color stays.
    try {
      ColorPickerDialog.newBuilder()
          .setOnColorPickedListener(this)
          .setShowAlphaSlider(true)
          .setDialogType(ColorPickerDialog.TYPE_CUSTOM)
          .setColor(textColor)
          .show(getActivity());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** Toggle current font style based on bold/italic button state. */
  private void toggleFormat() {
    // The four branches cover every bold and italic combination. Bold or italic is applied on top
    // of the editor's current typeface, while both off falls back to the saved base typeface.
    if (btnFormatBold.isSelected() && !btnFormatItalic.isSelected()) {
      edtTextInput.setTypeface(edtTextInput.getTypeface(), Typeface.BOLD);
    } else if (!btnFormatBold.isSelected() && btnFormatItalic.isSelected()) {
      edtTextInput.setTypeface(edtTextInput.getTypeface(), Typeface.ITALIC);
    } else if (btnFormatBold.isSelected() && btnFormatItalic.isSelected()) {
      edtTextInput.setTypeface(edtTextInput.getTypeface(), Typeface.BOLD_ITALIC);
    } else if (!btnFormatBold.isSelected() && !btnFormatItalic.isSelected()) {
      edtTextInput.setTypeface(typeface);
    }
  }

  /**
   * Align text to current paragraph.
   *
   * @param gravity Gravity.LEFT, Gravity.CENTER, or Gravity.RIGHT, combined with Gravity.CENTER_VERTICAL
   */
  private void alignText(int gravity) {
    // Select only the align button that matches the given gravity.
    btnAlignLeft.setSelected(gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL));
    // A gravity that matches none of the three values leaves every align button unselected but
    // still reaches the editor.
    btnAlignCenter.setSelected(gravity == Gravity.CENTER);
    btnAlignRight.setSelected(gravity == (Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    edtTextInput.setGravity(gravity);
  }

  private void increaseTextSize() {
    // Growth has no upper bound; each press adds one step in pixels.
    textSize = textSize + TEXT_SIZE_OFFSET;
    edtTextInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    updateTextSize();
  }

  /**
   * For example, with a 2px step a size of 5px goes to 3px, then to 2px, and stays at 2px.
   */
  private void decreaseTextSize() {
    // The size stops at one step, so it never reaches zero.
    textSize = Math.max(textSize - TEXT_SIZE_OFFSET, TEXT_SIZE_OFFSET);
    edtTextInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    updateTextSize();
  }

  private void doneEditting() {
    // A new item is built even in edit mode, so the edit listener gets a fresh object, not the one
    // passed to edit().
    typographyItem = new TypographyItem();
    typographyItem.text = edtTextInput.getText().toString();
    // Pads the text with one space on each side, so "Hi" becomes " Hi ". initViews trims it when
    // the item is loaded again, so the padding does not build up.
    typographyItem.text = String.format(Locale.US, " %s ", typographyItem.text);
    typographyItem.color = textColor;
    typographyItem.size = textSize;

    // Read from the editor, so the item keeps the current bold or italic style and alignment.
    typographyItem.typeface = edtTextInput.getTypeface();
    typographyItem.gravity = edtTextInput.getGravity();

    // The add listener is used only when it is set and the dialog is not editing; otherwise the
    // edit listener is called.
    if (typographyAddedListener != null && !isEditMode) {
      typographyAddedListener.onTypographyAdded(typographyItem);
    } else {
      /* An item is created before. we perform an edit here */
      typographyEdittedListener.onTypographyEditted(typographyItem);
      isEditMode = false;
    }

    dismiss();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Back presses and outside touches do not close the dialog; only Cancel or Done do.
    setCancelable(false);

    textColor = ContextCompat.getColor(getActivity(), R.color.lib_default_text_color);
    TEXT_SIZE_OFFSET = DimensionUtils.convertDpToPixel(1, getActivity());
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.dialog_add_typography, container, false);

    initViews(root);

    return root;
  }

  @Override public void onStart() {
    super.onStart();

    Window window = getDialog().getWindow();
    if (window != null) {
      // Clearing these flags lets the editor take focus and receive the soft keyboard, which is
      // asked to show once the window is focused.
      window.clearFlags(
          WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }
  }

  @Override public void onResume() {
    super.onResume();

    Dialog dialog = getDialog();
    // Nothing is resized when there is no dialog or window.
    if (dialog == null || dialog.getWindow() == null) return;

    final Window window = dialog.getWindow();
    Point size = new Point();

    Display display = window.getWindowManager().getDefaultDisplay();
    display.getSize(size);

    // Fills 95% of the width and 90% of the height, so a 1080x1920 display gives a 1026x1728
    // dialog.
    window.setLayout((int) (size.x * 0.95), (int) (size.y * 0.9));
    window.setGravity(Gravity.CENTER);
  }

  @Override public void onItemClick(View view, int position) {
    // The clicked font becomes the new base typeface, then toggleFormat applies the current bold
    // or italic to it again.
    ItemFont itemFont = lstFonts.get(position);
    typeface = itemFont.typeface;
    edtTextInput.setTypeface(itemFont.typeface);
    toggleFormat();
  }

  @Override public void onDialogDismissed(int dialogId) {
  }

  /**
   * The color reaches the editor, the swatch background and the field that doneEditting reads.
   */
  @Override public void onColorSelected(int dialogId, @ColorInt int color) {
    edtTextInput.setTextColor(color);
    btnColorPicker.setBackgroundColor(color);
    textColor = color;
  }

  private void updateTextSize() {
    // Converts the pixel size back to dp and truncates it, so the label shows dp while textSize
    // stays in pixels.
    int size = (int) DimensionUtils.convertPixelsToDp(textSize, getActivity());
    String text = "Font Size: " + size;
    txtTextSize.setText(text);
  }

  private void initViews(View root) {
    btnCancel = root.findViewById(R.id.btnCancel);
    btnCancel.setOnClickListener(this);

    btnDone = root.findViewById(R.id.btnDone);
    btnDone.setOnClickListener(this);

    txtDialogTitle = root.findViewById(R.id.txtDialogTitle);

    edtTextInput = root.findViewById(R.id.edtInputText);

    rcvFonts = root.findViewById(R.id.rcvFont);

    btnIncreaseSize = root.findViewById(R.id.btnIncreaseSize);
    btnIncreaseSize.setOnClickListener(this);

    btnDecreaseSize = root.findViewById(R.id.btnDecreaseSize);
    btnDecreaseSize.setOnClickListener(this);

    btnAlignLeft = root.findViewById(R.id.btnAlignLeft);
    btnAlignLeft.setOnClickListener(this);

    btnAlignCenter = root.findViewById(R.id.btnAlignCenter);
    btnAlignCenter.setOnClickListener(this);
    // Center starts selected; in edit mode alignText later sets the selection from the item's
    // gravity.
    btnAlignCenter.setSelected(true);

    btnAlignRight = root.findViewById(R.id.btnAlignRight);
    btnAlignRight.setOnClickListener(this);

    btnFormatBold = root.findViewById(R.id.btnFormatBold);
    btnFormatBold.setOnClickListener(this);

    btnFormatItalic = root.findViewById(R.id.btnFormatItalic);
    btnFormatItalic.setOnClickListener(this);

    btnColorPicker = root.findViewById(R.id.btnColorPicker);
    btnColorPicker.setOnClickListener(this);

    txtTextSize = root.findViewById(R.id.txtTextSize);

    FontLoader fontLoader = new FontLoader(getActivity());
    // Fonts are loaded again each time the views are created.
    lstFonts = fontLoader.getFonts();

    fontAdapter = new FontPreviewAdapter(getActivity(), lstFonts);
    if (!TextUtils.isEmpty(fontSampleText)) {
      fontAdapter.setSampleText(fontSampleText);
    }
    fontAdapter.setOnItemClickListener(this);

    GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), GRID_FONT_PREVIEW_COLUMN);
    rcvFonts.setLayoutManager(layoutManager);
    rcvFonts.setAdapter(fontAdapter);

    // Edit branch: typographyItem comes from edit(), called before the views exist.
    if (typographyItem != null) { /** Display the item to be editted */
      // Trimming removes the padding that doneEditting added, and any other whitespace around the
      // text.
      edtTextInput.setText(typographyItem.text.trim());
      edtTextInput.setTextColor(typographyItem.color);
      textColor = typographyItem.color;

      btnColorPicker.setBackgroundColor(textColor);
      edtTextInput.setTypeface(typographyItem.typeface);
      // The plain form of the item's font, so clearing bold and italic removes its style.
      typeface = Typeface.create(typographyItem.typeface, Typeface.NORMAL);
      edtTextInput.setGravity(typographyItem.gravity);
      // The item's size is in pixels, matching how doneEditting stored it.
      edtTextInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, typographyItem.size);
      // Puts the caret after the last character.
      edtTextInput.setSelection(edtTextInput.getText().length());
      // Bold and italic buttons are set from the item's typeface style so that toggleFormat starts
      // from matching state.
      if (typographyItem.typeface.getStyle() == Typeface.BOLD) {
        btnFormatBold.setSelected(true);
      } else if (typographyItem.typeface.getStyle() == Typeface.ITALIC) {
        btnFormatItalic.setSelected(true);
      } else if (typographyItem.typeface.getStyle() == Typeface.BOLD_ITALIC) {
        btnFormatBold.setSelected(true);
        btnFormatItalic.setSelected(true);
      } else if (typographyItem.typeface.getStyle() == Typeface.NORMAL) {
        btnFormatBold.setSelected(false);
        btnFormatItalic.setSelected(false);
      }

      alignText(typographyItem.gravity);
    } else {
      if (!TextUtils.isEmpty(defaultText)) {
        edtTextInput.setText(defaultText);
      }

      // Needs a non-empty font list, since Random.nextInt throws for a bound of zero.
      int randomFont = new Random().nextInt(lstFonts.size());
      String defaultFontName = lstFonts.get(randomFont).path;
      Typeface newTypeface = Typeface.createFromAsset(getActivity().getAssets(), defaultFontName);
      // The loaded typeface is stored on that list entry, so a later onItemClick on it reads this
      // typeface.
      lstFonts.get(randomFont).typeface = newTypeface;

      this.typeface = newTypeface;
      edtTextInput.setTypeface(newTypeface);
      edtTextInput.setSelection(edtTextInput.getText().length());
    }

    // Taken after setup, so it holds either the item's pixel size or the layout's default size.
    textSize = edtTextInput.getTextSize();
    updateTextSize();
  }

  public void setFontSampleText(String fontSampleText) {
    // Read only in initViews, so it matters only if set before the views are created.
    this.fontSampleText = fontSampleText;
  }

  public void setOnTypographyAddedListener(OnTypographyAddedListener typographyAddedListener) {
    this.typographyAddedListener = typographyAddedListener;
  }

  public void setOnTypographyEditedListener(OnTypographyEditedListener typographyEdittedListener) {
    this.typographyEdittedListener = typographyEdittedListener;
  }

  public void edit(TypographyItem typographyItem) {
    // Must come before the views are created, because initViews reads the item only once.
    this.typographyItem = typographyItem;
    isEditMode = true;
  }

  public void setDefaultText(String defaultText) {
    this.defaultText = defaultText;
    // Updates the editor at once if the views exist; otherwise initViews applies it later, unless
    // an item is being edited.
    if (edtTextInput != null) edtTextInput.setText(this.defaultText);
  }
}
