/*
 * Builds a text styling panel, fills its font and texture pickers, and sits between that panel and
 * a host Listener. Calls run in two directions: the apply methods push values down into the panel
 * through AnimationView, while the select, set, on and command methods pass choices up to the
 * listener. Context and listener are held weakly, and every upward call first checks the listener
 * and does nothing if it is gone. The last text, background and shadow colors are kept to seed the
 * color dialog. Instances come only from builder(...).build().
 */
package app.textstyle;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.lang.ref.WeakReference;

import app.textadapter.FontAdapter;
import app.textadapter.OnItemSelectedListener;
import app.textadapter.TextureAdapter;
import app.textutil.TextStyleHelper;

public class TextStylePresenter implements TextStyleView{
	/**
	 * Weak so the presenter does not keep the context alive; setupPickers checks it for null,
	 * while the color dialog reads it directly.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Listener is the nested TextStyleView.Listener, inherited through the implemented interface.
	 * Every listener call below reads this reference afresh and is skipped once it has been
	 * cleared.
	 */
	private WeakReference<Listener> listenerRef;
	/**
	 * Assigned once in the constructor to a newly built panel, which serves both as an
	 * AnimationView and, through getView, as a View.
	 */
	private AnimationView view = null;
	FontAdapter fontAdapter;
	
	/**
	 * These are the last colors sent to the listener, used to seed the dialog. textColor starts at
	 * -1, which as an ARGB int is opaque white, the same value handleCancel restores with
	 * Color.WHITE; the other two start at 0, which is Color.TRANSPARENT.
	 */
	int textColor=-1,textBgColor=0,textShadowColor=0;
	
	/**
	 * This is the only way to obtain a presenter, since the Builder and presenter constructors are
	 * both private.
	 */
	public static Builder builder(Context context, Listener listener) {
		return new Builder(context, listener);
	}

	public static class Builder {
		private String animationName = null;
		private final Context context;
		private final Listener listener;

		private Builder(Context context, Listener listener) {
			this.context = context;
			this.listener = listener;
		}

		public TextStylePresenter build() {
			return new TextStylePresenter(this);
		}
	}

	/**
	 * Rejects a null context or listener before anything else, then builds the panel and hands it
	 * this presenter. builder.context is still strongly held at this point, so contextRef.get()
	 * cannot return null yet.
	 */
	private TextStylePresenter(Builder builder) {
		if(builder.context==null){
			throw new RuntimeException("Context cannot be null");
		}
		if(builder.listener==null){
			throw new RuntimeException("PremiumPresenterListener cannot be null");
		}
		contextRef = new WeakReference<Context>(builder.context);
		listenerRef = new WeakReference<Listener>(builder.listener);
		view = new TextStickerPanel(contextRef.get(),this);
		initialize();
	}

	@Override
	public void pickColor(ColorTarget target) {
		openColorPicker(target);
	}
	
	public enum ColorTarget{
		TEXT_COLOR,TEXT_BG_COLOR,TEXT_SHADOW
	}
	// Opens a color dialog seeded with the last color chosen for the target
	private void openColorPicker(ColorTarget target){
		// This default survives only when the target is null, and in that case onOk below also
		// does nothing.
		int initialColor=android.graphics.Color.TRANSPARENT;
		if(target==ColorTarget.TEXT_COLOR){
			initialColor=textColor;
		}else if(target==ColorTarget.TEXT_BG_COLOR){
			initialColor=textBgColor;
		}else if(target==ColorTarget.TEXT_SHADOW){
			initialColor=textShadowColor;
		}
		// Precondition: the context must still be live, because the dialog is built directly on
		// contextRef.get().
		yuku.ambilwarna.AmbilWarnaDialog dialog = new yuku.ambilwarna.AmbilWarnaDialog(contextRef.get(), initialColor, new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
			@Override
			public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {

			}

			@Override
			public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
				// The captured target decides which listener setter receives the color, which is
				// kept for the next dialog. Cancel leaves everything unchanged.
				if(target==ColorTarget.TEXT_COLOR){
					selectTextColor(color);
				}else if(target==ColorTarget.TEXT_BG_COLOR){
					selectBgColor(color);
				}else if(target==ColorTarget.TEXT_SHADOW){
					selectShadowColor(color);
				}
			}
		});
	    dialog.show();
	}

	private void initialize(){

	}

	public enum Alignment{
		LEFT,CENTER,RIGHT
	}

	public enum FontStyle{
		NORMAL,BOLD,ITALIC
	}

	public enum Anchor{
		LEFT,RIGHT,TOP,BOTTOM,CENTER
	}

	@Override
	public void requestBgColorPicker() {
		if(listenerRef.get()!=null) listenerRef.get().onBgColorPickerRequested();
	}

	@Override
	public void requestTextColorPicker() {
		if(listenerRef.get()!=null) listenerRef.get().onTextColorPickerRequested();
	}

	@Override
	public void requestShadowColorPicker() {
		if(listenerRef.get()!=null) listenerRef.get().onShadowColorPickerRequested();
	}

	@Override
	public View getView() {
		// The cast requires the panel built in the constructor to be a View, or it throws
		// ClassCastException.
		return (View) view;
	}
	
	@Override
	public void rotateLeft() {
		if(listenerRef.get()!=null) listenerRef.get().onRotateLeft();
	}

	@Override
	public void duplicate() {
		if(listenerRef.get()!=null) listenerRef.get().onDuplicate();
	}
	
	@Override
	public void rotateRight() {
		if(listenerRef.get()!=null) listenerRef.get().onRotateRight();
	}

	@Override
	public void setupPickers() {
		// If the context has been collected, nothing is set up and fontAdapter stays null.
		if(contextRef.get()!=null){
			//setup font picker
			fontAdapter = new FontAdapter(contextRef.get());
			// This grid has five columns and scrolls vertically. The two texture lists
			// below use a span of 1 and scroll horizontally, which puts them in a single row.
			final int size=5;
			GridLayoutManager gridLayoutManager = new GridLayoutManager(contextRef.get(), size, GridLayoutManager.VERTICAL, false);
			view.attachFontList(fontAdapter, gridLayoutManager);
			fontAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(Object font) {
					// The selected item is passed on as its toString() value, so the listener
					// receives a string rather than the item itself.
					if(listenerRef.get()!=null) listenerRef.get().setFont(font.toString());
				}
			});
			//setup texture picker
			TextureAdapter textureAdapter = new TextureAdapter(contextRef.get(),
					TextStyleHelper.getItems());
			GridLayoutManager textureLayoutManager = new GridLayoutManager(contextRef.get(), 1, GridLayoutManager.HORIZONTAL, false);
			view.attachTextureList(textureAdapter, textureLayoutManager);
			textureAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(Object texture) {
					if(listenerRef.get()!=null) listenerRef.get().setTexture(texture.toString());
				}
			});
			//setup background texture picker
			TextureAdapter bgTextureAdapter = new TextureAdapter(contextRef.get(),
					TextStyleHelper.getItems());
			GridLayoutManager bgTextureLayoutManager = new GridLayoutManager(contextRef.get(), 1, GridLayoutManager.HORIZONTAL, false);
			view.attachBgTextureList(bgTextureAdapter, bgTextureLayoutManager);
			bgTextureAdapter.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(Object texture) {
					if(listenerRef.get()!=null) listenerRef.get().setBgTexture(texture.toString());
				}
			});
			view.setTextOpacity(255);
		}
	}

	@Override
	public void applyAnimation(String animationName) {
		// applyAnimation pushes a name down to the panel, while setAnimationName below sends one
		// up to the listener. The method shares a name on AnimationView and Listener, but the two
		// calls run in opposite directions.
		if(view!=null) view.setAnimationName(animationName);
	}
	
	@Override
	public void increaseSize() {
		if(listenerRef.get()!=null) listenerRef.get().onIncreaseSize();
	}

	@Override
	public void decreaseSize() {
		if(listenerRef.get()!=null) listenerRef.get().onDecreaseSize();
	}

	@Override
	public void applyAnimationDelay(String animationDelayTime) {
		if(view!=null) view.setAnimationDelayTime(animationDelayTime);
	}

	@Override
	public void reset() {
		if(listenerRef.get()!=null) listenerRef.get().onClear();
	}
	
	public enum CancelEvent{
		TEXT_COLOR_CANCEL,TEXT_BG_COLOR_CANCEL,TEXT_SHADOW_CANCEL,TEXTURE_CANCEL;
	}

	@Override
	public void handleCancel(CancelEvent event) {
		// Each color branch resets the stored color while notifying the listener, so the next
		// dialog opens on white for text or transparent for background and shadow. Shadow calls
		// resetShadow instead of setShadowColor, and texture cancel sends "-1" to setTexture with
		// no stored state to reset. With the listener cleared, nothing changes.
		if(event==CancelEvent.TEXT_COLOR_CANCEL){
			if(listenerRef.get()!=null){
				textColor=android.graphics.Color.WHITE;
				listenerRef.get().setTextColor(textColor);
			}
		}else if(event==CancelEvent.TEXT_BG_COLOR_CANCEL){
			if(listenerRef.get()!=null){
				textBgColor=android.graphics.Color.TRANSPARENT;
				listenerRef.get().setBgColor(textBgColor);
			}
		}else if(event==CancelEvent.TEXT_SHADOW_CANCEL){
			if(listenerRef.get()!=null){
				textShadowColor=android.graphics.Color.TRANSPARENT;
				listenerRef.get().resetShadow();
			}
		}else if(event==CancelEvent.TEXTURE_CANCEL){
			if(listenerRef.get()!=null) listenerRef.get().setTexture("-1");
		}
	}

	@Override
	public void selectTextColor(int selectColor) {
		// The stored color changes only while the listener is live, so a color picked after it is
		// gone is neither applied nor remembered. selectShadowColor and selectBgColor follow the
		// same rule.
		if(listenerRef.get()!=null){
			textColor=selectColor;
			listenerRef.get().setTextColor(selectColor);
		}
	}

	@Override
	public void applyShadowRadius(float shadowProgress) {
		if(view!=null) view.setTextShadow(shadowProgress);
	}

	/**
	 * Requires setupPickers to have run with a live context first. Otherwise fontAdapter is null
	 * and this throws NullPointerException.
	 */
	@Override
	public void applyFont(String fontPath) {
		fontAdapter.setSelectedFont(fontPath);
	}

	@Override
	public void selectFontStyle(FontStyle style) {
		if(listenerRef.get()!=null) listenerRef.get().setFontStyle(style);
	}

	@Override
	public void applyTextOpacity(int progress) {
		// applyTextOpacity and applyBgOpacity take an int and feed the panel, whereas
		// onTextOpacityChanged and onBgOpacityChanged take a double and feed the listener.
		if(view!=null) view.setTextOpacity(progress);
	}

	@Override
	public void selectShadowColor(int selectColor) {
		if(listenerRef.get()!=null){
			textShadowColor=selectColor;
			listenerRef.get().setShadowColor(selectColor);
		}
	}

	@Override
	public void selectBgColor(int selectColor) {
		if(listenerRef.get()!=null){
			textBgColor=selectColor;
			listenerRef.get().setBgColor(selectColor);
		}
	}

	@Override
	public void onTextOpacityChanged(double opacity) {
		if(listenerRef.get()!=null) listenerRef.get().onTextOpacity(opacity);
	}

	@Override
	public void setAnimationDelayTime(String time) {
		if(listenerRef.get()!=null) listenerRef.get().setAnimationDelayTime(time);
	}

	@Override
	public void setAnimationName(String animationName) {
		if(listenerRef.get()!=null) listenerRef.get().setAnimationName(animationName);
	}

	@Override
	public void setHorizontalRotation(float xAngle) {
		if(listenerRef.get()!=null) listenerRef.get().setHorizontalRotation(xAngle);
	}

	@Override
	public void setTextShadow(int progress) {
		if(listenerRef.get()!=null) listenerRef.get().setTextShadow(progress);
	}

	@Override
	public void setVerticalRotation(float yAngle) {
		if(listenerRef.get()!=null) listenerRef.get().setVerticalRotation(yAngle);
	}

	@Override
	public void onBgOpacityChanged(double opacity) {
		if(listenerRef.get()!=null) listenerRef.get().onBgOpacity(opacity);
	}

	@Override
	public void applyBgOpacity(int progress) {
		if(view!=null) view.setTextBgOpacity(progress);
	}

	@Override
	public void move(Anchor anchor) {
		if(listenerRef.get()!=null) listenerRef.get().onMove(anchor);
	}

	@Override
	public void pickBgColor(ColorTarget target) {
		openColorPicker(target);
	}

	@Override
	public void selectAlignment(Alignment align) {
		if(listenerRef.get()!=null) listenerRef.get().setAlignment(align);
	}

	@Override
	public void editText() {
		if(listenerRef.get()!=null) listenerRef.get().onEditText();
	}

	@Override
	public void pickShadowColor(ColorTarget target) {
		openColorPicker(target);
	}

}
