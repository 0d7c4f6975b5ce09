package sticker;

public class DefaultStickerListener extends AbstractStickerListener {
    @Override
    protected int getActionType() {
        // Every move made through this listener passes 1 to stickerView.t.
        return 1;
    }
}
