/*
 * Holds a text sticker's settings, read from a StickerData record, and draws it as a bitmap of its
 * own width and height. The bitmap gets an optional color rectangle, then an optional background
 * drawable, then the text laid out by a StaticLayout and centred vertically. updateLayout picks
 * the largest text size that fills the box through BitmapUtils.fitTextSize and rebuilds the
 * layout. The constructor and updateFrom call it last, but setText, setWidth, setHeight,
 * setAlignment and setTypeface do not, so updateLayout must follow them before the next draw. draw
 * renders a fresh bitmap on every call and places it by a rotation about its centre and a shift to
 * the stored position, and toConfig writes the settings back to a new record.
 */
package sticker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import model.StickerData;

public class TextSticker extends Sticker {
    /**
     * The record last passed to the constructor or to updateFrom.
     */
    public StickerData config;
    String animationName;
    private float positionX;
    private float positionY;
    private int width;
    private int height;
    private String text;
    private int shadowColor = 0;
    private float shadowRadius = 1f;
    private int backgroundColor;
    private String fontPath;
    private String textureName;
    private int textColor;
    private float rotation;
    private boolean visible;
    private boolean locked;
    private boolean mirrored;
    private boolean editable;
    private final Context context;

    private Layout.Alignment alignment;

    /**
     * bounds and textBounds both span (0, 0, width, height), and setWidth and setHeight keep them
     * in step.
     */
    private Rect textBounds;
    private Rect bounds;
    private float lineSpacingMultiplier;
    private float lineExtra;

    private float padding;
    private Drawable background;

    /**
     * Carries the text's size, color or texture shader, alpha, shadow and typeface; measureFit
     * also sets trial sizes on it while fitting.
     */
    private final TextPaint textPaint;

    /**
     * Used only for the color rectangle behind the text.
     */
    private final TextPaint backgroundPaint;
    private Typeface typeface;
    private String backgroundName;
    private float textSizePx;
    private Paint strokePaint, fillPaint;

    private int index = -1;
    private int fontStyle;
    private float animationDelayTime;
    private int alpha;
    private int backgroundAlpha;

    /**
     * Built by updateLayout and drawn as is by renderBitmap, so it shows the text and width as of
     * the last updateLayout.
     */
    private StaticLayout layout;
    private float spacing;
    private float letterSpacing;

    /**
     * The defaults set first are overwritten from the record below. Order matters: the font is
     * loaded before the style so Typeface.create derives bold or italic from it. Alpha is set
     * before setTextColor, which reapplies it, and a texture is set after setTextColor, which
     * clears the shader.
     */
    public TextSticker(Context context, StickerData sticker) {
        this.background = null;
        this.backgroundName = "";
        this.backgroundColor = 0;
        this.spacing = 0f;
        this.letterSpacing = 0f;
        this.animationName = "NONE";
        this.animationDelayTime = 1.0f;
        this.textColor = 0xff000000;
        this.alpha = 255;
        this.backgroundAlpha = 255;
        this.fontStyle = Typeface.NORMAL;
        this.textureName = "";
        this.rotation = 0f;
        this.visible = true;
        this.locked = false;
        this.mirrored = false;
        this.editable = false;
        this.lineSpacingMultiplier = 1f;
        this.lineExtra = 0f;

        this.context = context;
        config = sticker;

        this.positionX = sticker.getPositionX();
        this.positionY = sticker.getPositionY();
        this.width = sticker.getWidth();
        this.height = sticker.getHeight();

        this.text = sticker.getText();
        this.shadowColor = sticker.getShadowColor();
        this.backgroundColor = sticker.getBackgroundColor();
        this.fontPath = sticker.getFontPath();
        this.textColor = sticker.getTextColor();
        this.visible = sticker.isVisible();
        this.rotation = sticker.getRotation();
        this.animationName = sticker.getAnimationName();
        this.animationDelayTime = sticker.getAnimationDelayTime();
        this.index = sticker.getIndex();
        this.editable = sticker.isEditable();
        // Only the exact string "Lock" locks the sticker; null or anything else leaves it
        // unlocked, matching what toConfig writes.
        if (sticker.getLockState() != null && sticker.getLockState().equals("Lock"))
            locked = true;
        else
            locked = false;


        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        backgroundPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);

        strokePaint = new Paint();
        fillPaint = new Paint();

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.LTGRAY);
        strokePaint.setStrokeWidth(3);

        // Create the paint.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setTextSize(50);


        bounds = new Rect(0, 0, this.width, this.height);
        textBounds = new Rect(0, 0, this.width, this.height);


        padding = scaledPx(6);

        // 32 scaled pixels, which is 96 at scaledDensity 3. updateLayout later replaces the
        // paint's size with the fitted one.
        textSizePx = scaledPx(32);
        alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(textSizePx);
        if (fontPath != null && !fontPath.equals("")) {
            loadFont(context, fontPath);
        }

        setAlpha(sticker.getAlpha());
        // setShadowColor raises a radius of 1 or less to 10, and setShadowRadius right after it
        // puts the stored radius back. A stored 0 removes the shadow layer.
        setShadowColor(sticker.getShadowColor());
        setShadowRadius(sticker.getShadowRadius());

        setTextColor(textColor);
        if (sticker.getTextureName() != null && !sticker.getTextureName().equals("")) {
            setTexture(sticker.getTextureName());
        }
        setBackgroundAlpha(sticker.getBackgroundAlpha());
        // Alignment codes: "L" means normal, "R" means opposite, and anything else means centre;
        // toConfig writes the same codes back.
        setAlignment(sticker.getAlignmentCode().equals("L") ? Layout.Alignment.ALIGN_NORMAL : sticker.getAlignmentCode().equals("R") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER);

        // The style codes "1" and "2" equal the values of Typeface.BOLD and Typeface.ITALIC, which
        // toConfig writes with String.valueOf. With no font loaded, getTypeface() is null and
        // Typeface.create uses the default family.
        if (sticker.getFontStyle().equals("2"))
            setTypeface(Typeface.create(getTypeface(), Typeface.ITALIC), Typeface.ITALIC);

        else if (sticker.getFontStyle().equals("1"))
            setTypeface(Typeface.create(getTypeface(), Typeface.BOLD), Typeface.BOLD);

        else
            setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

        // The color is applied first and a background resource after it. setBackground zeroes the
        // color, so a resource wins when both are set.
        if (backgroundColor != 0) setBackgroundColor(sticker.getBackgroundColor());
        if (sticker.getBackgroundResource() != null && !sticker.getBackgroundResource().equals("") && !sticker.getBackgroundResource().equals("0"))
            setBackgroundResource(sticker.getBackgroundResource());

        mirrored = sticker.isMirrored();

        // Fitting runs last so that it measures with the final typeface.
        updateLayout();
    }

    /**
     * Draws into a new ARGB_8888 bitmap of width by height; a width or height of 0 makes
     * createBitmap throw, which draw catches. The color rectangle is drawn only for a nonzero
     * color, the drawable goes over it, and the text goes on top.
     */
    private Bitmap renderBitmap() {

        Bitmap bmp = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        canvas.save();

        if (backgroundColor != 0) {
            canvas.drawRect(bounds, backgroundPaint);
        }
        if (background != null) {
            background.setBounds(bounds);
            background.draw(canvas);
        }

        float textX = bounds.left;
        int textHeight = layout.getHeight();
        // Integer division centres the layout: bounds 200 high with a 150 high layout give an
        // offset of 25. A layout taller than the bounds gets a negative offset and is cut at both
        // edges.
        float textY = (bounds.height() - textHeight) / 2;
        canvas.translate(textX, textY);
        layout.draw(canvas);

        canvas.restore();
        return bmp;
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, rather than plain density.
     */
    private float scaledPx(float pixels) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return scaledDensity * pixels;
    }

    public int getAlpha() {
        return alpha;
    }

    public float getAnimationDelayTime() {
        return animationDelayTime;
    }

    public String getAnimationName() {
        return animationName;
    }

    public int getBackgroundAlpha() {
        return backgroundAlpha;
    }

    public String getFontPath() {
        return fontPath;
    }

    public boolean isLocked() {
        return locked;
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Snapshot for saving. The shadow radius is truncated to an int, the scale is always 0, the extras
     * are always empty and the type is always "TEXT".
     */
    public StickerData toConfig() {

        StickerData data = new StickerData();
        data.setAnimationName(animationName);
        data.setAnimationDelayTime(animationDelayTime);
        data.setType("TEXT");
        data.setText(text);
        data.setPositionX(positionX);
        data.setPositionY(positionY);
        data.setWidth(width);
        data.setHeight(height);
        data.setFontPath(fontPath);
        data.setTextColor(textColor);
        data.setTextureName(textureName);
        data.setAlpha(alpha);
        data.setShadowColor(shadowColor);
        data.setShadowRadius((int) shadowRadius);
        data.setBackgroundColor(backgroundColor);
        data.setBackgroundName(backgroundName);
        data.setBackgroundAlpha(backgroundAlpha);
        data.setAlignmentCode(alignment == Layout.Alignment.ALIGN_NORMAL ? "L" : alignment == Layout.Alignment.ALIGN_OPPOSITE ? "R" : "C");
        data.setFontStyle(String.valueOf(fontStyle));
        data.setMirrored(mirrored);
        data.setScale(0);
        data.setRotation(rotation);
        data.setIndex(this.index);
        data.setEditable(this.editable);
        data.setLockState(isLocked() ? "Lock" : "UnLock");
        data.setExtra1("");
        data.setExtra2("");
        data.setExtra3("");
        data.setExtra4("");
        data.setVisible(visible);

        return data;
    }

    public boolean isEditable() {
        return editable;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * The RectF takes width and height as its right and bottom, which equals textBounds only
     * because textBounds' left and top are 0. The size search covers 10 to 2499. The layout is
     * then built with the same width, line spacing 1 and no extra that measureFit used, so the
     * chosen size breaks into lines as measured.
     */
    public TextSticker updateLayout() {

        Log.i("TextSticker", " RealBounds " + bounds.left + " , " + bounds.top + " , " + bounds.width() + " , " + bounds.height());
        Log.i("TextSticker", " TextRect " + textBounds.left + " , " + textBounds.top + " , " + textBounds.width() + " , " + textBounds.height());


        RectF f = new RectF(textBounds.left, textBounds.top, textBounds.width(), textBounds.height());

        int textSize = BitmapUtils.fitTextSize(10, 2500, getText(), f, textPaint);

        textPaint.setTextSize(textSize);

        layout = new StaticLayout(text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, lineExtra, true);


        return this;
    }

    /**
     * Sets only the text paint's alpha; setBackgroundAlpha covers the color rectangle.
     */
    public TextSticker setAlpha(int alpha) {
        this.alpha = alpha;
        textPaint.setAlpha(alpha);
        return this;
    }

    public void setAnimationDelayTime(float animationDelayTime) {
        this.animationDelayTime = animationDelayTime;
    }

    public void setAnimationName(String animationName) {
        this.animationName = animationName;
    }

    public TextSticker setBackgroundAlpha(int alpha) {
        this.backgroundAlpha = alpha;
        backgroundPaint.setAlpha(alpha);
        return this;
    }

    /**
     * Replaces any drawable background and its name. The alpha is reapplied because setColor takes
     * the color's own alpha.
     */
    public TextSticker setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        this.background = null;
        this.backgroundName = "";
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAlpha(backgroundAlpha);
        return this;
    }

    /**
     * Clears any texture shader, since a shader on the paint overrides its color. The sticker's
     * alpha is put back, since Paint.setColor replaces the paint's alpha with the color's.
     */
    public Sticker setTextColor(int textColor) {
        this.textColor = textColor;
        this.textureName = "";
        textPaint.setShader(null);
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        return this;
    }

    public void setShear(float shear) {
    }

    /**
     * Zeroing the color makes renderBitmap skip the color rectangle. backgroundName is left as is,
     * and setBackgroundResource sets it before calling here.
     */
    public TextSticker setBackground(Drawable background) {
        this.background = background;
        backgroundColor = 0;
        return this;
    }

    /**
     * Keeps the path and font only when a font is made. It then re-fits the text, since a new font
     * changes the measured size.
     */
    public TextSticker loadFont(Context context, String path) {

        Typeface font = Typeface.createFromAsset(context.getAssets(), path);
        if (font != null) {
            this.fontPath = path;
            this.typeface = font;
            textPaint.setTypeface(font);
            updateLayout();
        }
        return this;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public TextSticker setLocked(boolean locked) {
        this.locked = locked;
        return this;
    }

    /**
     * The drawn text stays the old one until updateLayout rebuilds the layout.
     */
    public TextSticker setText(String text) {
        this.text = text;
        return this;
    }

    @Override
    public Bitmap getBitmap() {
        return renderBitmap();
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public float getX() {
        return this.positionX;
    }

    @Override
    public float getY() {
        return this.positionY;
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    public boolean setVisible(boolean visible) {
        this.visible = visible;
        return this.visible;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * preRotate turns the bitmap about its own centre, then postTranslate moves it so its
     * unrotated top-left corner sits at positionX, positionY. Any exception, such as a zero size
     * in renderBitmap, is caught, and nothing is drawn.
     */
    @Override
    public void draw(Canvas canvas) {
        try {
            if (this.visible) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);

                // Example: a 200 x 100 sticker turns about (100, 50). The division is integer, so
                // an odd width such as 201 gives a centre at 100.
                float canvasCenterX = this.bounds.width() / 2;
                float canvasCenterY = this.bounds.height() / 2;

                Matrix matrix = new Matrix();
                matrix.preRotate(this.rotation, canvasCenterX, canvasCenterY);
                matrix.postTranslate(this.positionX, this.positionY);

                canvas.drawBitmap(renderBitmap(), matrix, paint);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The layout keeps its old width until updateLayout runs.
     */
    @Override
    public void setHeight(int height) {
        this.height = height;
        this.bounds.set(0, 0, this.width, this.height);
        this.textBounds.set(0, 0, this.width, this.height);
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    @Override
    public void setWidth(int width) {
        this.width = width;
        this.bounds.set(0, 0, width, this.height);
        this.textBounds.set(0, 0, this.width, this.height);
    }

    @Override
    public void setX(float x) {
        this.positionX = x;
    }

    @Override
    public void setY(float y) {
        this.positionY = y;
    }

    public void setAlignment(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    @Override
    public void release() {
        super.release();
        if (background != null) {
            background = null;
        }
    }

    public void setBackgroundResource(String resId) {
        this.backgroundName = resId;

        Resources resources = context.getResources();
        setBackground(resources.getDrawable(resources.getIdentifier(resId, "drawable", context.getPackageName())));
    }

    /**
     * Both shadow offsets are a tenth of the radius, so a radius of 10 gives 1 px right and 1 px
     * down.
     */
    public TextSticker setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        if (shadowRadius <= 1)
            shadowRadius = 10f;
        textPaint.setShadowLayer(shadowRadius, shadowRadius / 10f, shadowRadius / 10f, shadowColor);
        return this;
    }

    /**
     * shadowRadius / 10 is integer division here, so 15 gives an offset of 1 and any radius below
     * 10 gives 0.
     */
    public TextSticker setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        textPaint.setShadowLayer((float) shadowRadius, shadowRadius / 10, shadowRadius / 10, this.shadowColor);
        return this;
    }

    /**
     * "0" means plain black text. Any other name is loaded as a drawable from the given context
     * and tiled with REPEAT as the text's shader, which then replaces the paint color.
     */
    public TextSticker setTextureWithContext(Context context, String texture) {
        if (texture.equals("0")) {
            setTextColor(0xFF000000);
        } else {
            this.textureName = texture;
            int textureId = context.getResources().getIdentifier(texture, "drawable", context.getPackageName());
            Bitmap textureBmp = BitmapFactory.decodeResource(context.getResources(), textureId);
            BitmapShader fillBMPshader = new BitmapShader(textureBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textPaint.setShader(fillBMPshader);
        }
        return this;
    }

    /**
     * An unknown drawable name, which gives id 0, falls back to black text through setTextColor,
     * which also clears textureName.
     */
    public TextSticker setTexture(String texture) {

        int textureId = this.context.getResources().getIdentifier(texture, "drawable", context.getPackageName());
        if (textureId == 0) setTextColor(0xFF000000);
        else {
            this.textureName = texture;
            Bitmap textureBmp = BitmapFactory.decodeResource(context.getResources(), textureId);
            BitmapShader fillBMPshader = new BitmapShader(textureBmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            textPaint.setShader(fillBMPshader);
        }
        return this;
    }

    /**
     * The layout keeps the line breaks measured with the old typeface until updateLayout runs.
     */
    public TextSticker setTypeface(Typeface tf, int style) {
        this.typeface = tf;
        this.fontStyle = style;

        textPaint.setTypeface(tf);
        return this;
    }

    public void setLetterSpacing(float spacing) {
        this.letterSpacing = spacing;
    }

    /**
     * Reapplies a record the way the constructor does, and ignores null. It replaces bounds and
     * textBounds with new Rect objects and does not read the lock state. A drawable background set
     * earlier stays unless the record has a nonzero color or names another resource. setAlpha runs
     * after setTextColor, so the paint ends with the record's alpha.
     */
    public void updateFrom(StickerData sticker) {

        if (sticker != null) {

            config = sticker;
            this.positionX = sticker.getPositionX();
            this.positionY = sticker.getPositionY();
            this.width = sticker.getWidth();
            this.height = sticker.getHeight();

            this.text = sticker.getText();
            this.shadowColor = sticker.getShadowColor();
            this.backgroundColor = sticker.getBackgroundColor();
            this.fontPath = sticker.getFontPath();
            this.textColor = sticker.getTextColor();
            this.visible = sticker.isVisible();
            this.rotation = sticker.getRotation();
            this.animationName = sticker.getAnimationName();
            this.animationDelayTime = sticker.getAnimationDelayTime();
            this.index = sticker.getIndex();
            this.editable = sticker.isEditable();

            bounds = new Rect(0, 0, this.width, this.height);
            textBounds = new Rect(0, 0, this.width, this.height);

            if (fontPath != null && !fontPath.equals("")) {
                loadFont(context, fontPath);
            }

            setTextColor(textColor);

            if (sticker.getTextureName() != null && !sticker.getTextureName().equals("")) {
                setTexture(sticker.getTextureName());
            }

            setAlpha(sticker.getAlpha());
            setShadowColor(sticker.getShadowColor());
            setShadowRadius(sticker.getShadowRadius());
            setBackgroundAlpha(sticker.getBackgroundAlpha());
            setAlignment(sticker.getAlignmentCode().equals("L") ? Layout.Alignment.ALIGN_NORMAL : sticker.getAlignmentCode().equals("R") ? Layout.Alignment.ALIGN_OPPOSITE : Layout.Alignment.ALIGN_CENTER);

            if (sticker.getFontStyle().equals("2"))
                setTypeface(Typeface.create(getTypeface(), Typeface.ITALIC), Typeface.ITALIC);

            else if (sticker.getFontStyle().equals("1"))
                setTypeface(Typeface.create(getTypeface(), Typeface.BOLD), Typeface.BOLD);

            else
                setTypeface(Typeface.create(getTypeface(), Typeface.NORMAL), Typeface.NORMAL);

            if (backgroundColor != 0) setBackgroundColor(sticker.getBackgroundColor());

            if (sticker.getBackgroundResource() != null && !sticker.getBackgroundResource().equals("") && !sticker.getBackgroundResource().equals("0"))
                setBackgroundResource(sticker.getBackgroundResource());

            mirrored = sticker.isMirrored();
            updateLayout();
        }


    }
}
