/*
 * Declares the contract TextStylePresenter fulfils, which mixes three kinds of methods: color
 * dialogs and picker requests, apply methods that feed values into the panel, and select, set, on
 * and command methods relayed to a host. The nested Listener is that host side. The presenter
 * reaches it only through a weak reference, so a host must stay reachable elsewhere to keep
 * receiving calls.
 */
package app.textstyle;

import android.view.View;

public interface TextStyleView {

	void pickColor(TextStylePresenter.ColorTarget target);
	void requestBgColorPicker();
	void requestTextColorPicker();
	void requestShadowColorPicker();
	View getView();
	void rotateLeft();
	void duplicate();
	void rotateRight();
	/**
	 * Must run in the presenter before applyFont, which relies on the font adapter this creates.
	 */
	void setupPickers();
	void applyAnimation(String animation);
	void increaseSize();
	void decreaseSize();
	void applyAnimationDelay(String animationDelayTime);
	void reset();
	void handleCancel(TextStylePresenter.CancelEvent event);
	void selectTextColor(int textColor);
	void applyShadowRadius(float shadowProgress);
	void applyFont(String fontPath);
	void selectFontStyle(TextStylePresenter.FontStyle style);
	void applyTextOpacity(int progress);
	void selectShadowColor(int selectedColor);
	void selectBgColor(int bgColor);
	void onTextOpacityChanged(double opacity);
	void setAnimationDelayTime(String time);
	void setAnimationName(String animationName);
	void setHorizontalRotation(float xAngle);
	void setTextShadow(int progress);
	void setVerticalRotation(float yAngle);
	void onBgOpacityChanged(double opacity);
	void applyBgOpacity(int bgOpacityProgress);
	void move(TextStylePresenter.Anchor anchor);
	void pickBgColor(TextStylePresenter.ColorTarget target);
	void selectAlignment(TextStylePresenter.Alignment align);
	void editText();
	void pickShadowColor(TextStylePresenter.ColorTarget target);

	/**
	 * These are the callbacks a host passes to TextStylePresenter.builder, and a null listener is
	 * rejected at build time. setFont, setTexture and setBgTexture receive the picked item's
	 * toString(), and setTexture receives "-1" when a texture is cancelled.
	 */
	interface Listener{
		void onDuplicate();
		void onRotateLeft();
		void onIncreaseSize();
		void onDecreaseSize();
		void onRotateRight();
		void onClear();
		void onBgColorPickerRequested();
		void onTextColorPickerRequested();
		void onShadowColorPickerRequested();
		void setFontStyle(TextStylePresenter.FontStyle fontStyle);
		void setVerticalRotation(float yAngle);
		void setHorizontalRotation(float xAngle);
		void onBgOpacity(double opacity);
		void onTextOpacity(double opacity);
		void setTextColor(int textColor);
		void setBgColor(int bgColor);
		void resetShadow();
		void setShadowColor(int shadowColor);
		void setTextShadow(int progress);
		void onMove(TextStylePresenter.Anchor anchor);
		void setAnimationDelayTime(String time);
		void setAnimationName(String animationName);
		void setTexture(String texture);
		void setBgTexture(String texture);
		void onEditText();
		void setAlignment(TextStylePresenter.Alignment alignment);
		void setFont(String font);
	}
}
