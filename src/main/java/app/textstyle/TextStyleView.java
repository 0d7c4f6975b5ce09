package app.textstyle;

import android.view.View;

/**
 * Actions the text style panel sends to its presenter. TextStylePresenter implements it and
 * forwards most calls to a Listener.
 */
public interface TextStyleView {

	void pickColor(TextStylePresenter.ColorTarget target);
	void showColorTab();
	void showFontTab();
	void showAnimationTab();
	View getView();
	void close();
	void openAdvanced();
	void applyChanges();
	void setupPickers();
	void applyAnimation(String animation);
	void confirm();
	void cancel();
	void applyAnimationDelay(String animationDelayTime);
	void reset();
	void handleCancel(TextStylePresenter.CancelEvent event);
	void selectTextColor(int textColor);
	void applyShadowRadius(float shadowProgress);
	void filterColors(String input);
	void selectFontStyle(TextStylePresenter.FontStyle style);
	void applyTextOpacity(int progress);
	void selectShadowColor(int selectedColor);
	void selectBgColor(int bgColor);
	void rotateHorizontal(double xProgress);
	void setAnimationDelayTime(String time);
	void setAnimationName(String animationName);
	void setHorizontalRotation(float xAngle);
	void setTextShadow(int progress);
	void setVerticalRotation(float yAngle);
	void rotateVertical(double yProgress);
	void applyBgOpacity(int bgOpacityProgress);
	void selectAnchor(TextStylePresenter.Anchor anchor);
	void pickBgColor(TextStylePresenter.ColorTarget target);
	void selectAlignment(TextStylePresenter.Alignment align);
	void dismiss();
	void pickShadowColor(TextStylePresenter.ColorTarget target);

	/**
	 * Receives the results of panel actions. The presenter holds its Listener through a
	 * WeakReference, so the owner must keep its own strong reference or events stop arriving.
	 */
	interface Listener{
		void openAdvanced();
		void onClose();
		void onConfirm();
		void onCancel();
		void onApply();
		void onClear();
		void showColorTab();
		void showFontTab();
		void showAnimationTab();
		void setFontStyle(TextStylePresenter.FontStyle fontStyle);
		void setVerticalRotation(float yAngle);
		void setHorizontalRotation(float xAngle);
		void onVerticalRotation(double yAngle);
		void onHorizontalRotation(double xAngle);
		void setTextColor(int textColor);
		void setBgColor(int bgColor);
		void resetShadow();
		void setShadowColor(int shadowColor);
		void setTextShadow(int progress);
		void setAnchor(TextStylePresenter.Anchor anchor);
		void setAnimationDelayTime(String time);
		void setAnimationName(String animationName);
		void setTexture(String texture);
		void setAnimation(String animation);
		void onReset();
		void setAlignment(TextStylePresenter.Alignment alignment);
		void setFont(String font);
	}
}
