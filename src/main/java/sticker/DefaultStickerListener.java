package sticker;

import com.xiaopo.flying.sticker.StickerView;

public class DefaultStickerListener extends AbstractStickerListener {
    @Override
    protected int getFlipDirection() {
        // Every move made through this listener passes FLIP_HORIZONTALLY to stickerView.flipCurrentSticker.
        return StickerView.FLIP_HORIZONTALLY;
    }
}
