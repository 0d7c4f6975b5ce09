/*
 * Declares what the presenter pushes into its panel: text opacity, background opacity, shadow
 * radius, animation name and delay, and three RecyclerView lists, each attached together with its
 * adapter and layout manager.
 */
package app.textstyle;

import androidx.recyclerview.widget.RecyclerView;

import app.textadapter.FontAdapter;
import app.textadapter.TextureAdapter;

public interface AnimationView {
	void setTextOpacity(int opacity);
	void setTextBgOpacity(int bgOpacity);
	void setTextShadow(float shadowRadius);
	void setAnimationDelayTime(String animationDelay);
	void setAnimationName(String name);
	void attachTextureList(TextureAdapter adapter, RecyclerView.LayoutManager layoutManager);
	void attachFontList(FontAdapter adapter, RecyclerView.LayoutManager layoutManager);
	void attachBgTextureList(TextureAdapter adapter, RecyclerView.LayoutManager layoutManager);
}
