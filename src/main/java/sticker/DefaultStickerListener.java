package sticker;

public class DefaultStickerListener extends AbstractStickerListener {
    @Override
    protected int getActionType() {
        // Every move made through this listener passes 1 (horizontal) to stickerView.flipCurrentSticker.
        return 1;
    }
}
