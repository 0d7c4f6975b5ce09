package app.textstyle;

import androidx.recyclerview.widget.RecyclerView;

import adapter.GridAdapter;
import adapter.OptionAdapter;

/**
 * The panel side driven by the presenter. TextStylePresenter.getView casts the implementation to
 * View, so implementations must be Views.
 */
public interface AnimationView {
	void setTextOpacity(int opacity);
	void setTextBgOpacity(int bgOpacity);
	void setTextShadow(float shadowRadius);
	void setAnimationDelayTime(String animationDelay);
	void setAnimationName(String name);
	void attachTextureList(OptionAdapter adapter, RecyclerView.LayoutManager layoutManager);
	void attachFontList(GridAdapter adapter, RecyclerView.LayoutManager layoutManager);
	void attachAnimationList(OptionAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
