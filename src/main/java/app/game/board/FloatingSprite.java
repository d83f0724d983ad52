/*
 * Sprite that sways by passing a changing offset to drawImageMatrix. The offset grows or shrinks
 * by speed each frame and turns back past a random limit between 10 and 29.
 */
package app.game.board;

class FloatingSprite {
    int speed;
    final MainScreen owner;

    int offset;

    int x;

    int y;

    app.graphics.GameImage image;

    int direction;

    public FloatingSprite(MainScreen screen) {
        owner = screen;
        speed = 1;
    }

    public void reverseDirection()
    {
        // Toggles direction between 0 and 1 and restarts at speed 1.
        direction = ++direction % 2;
        speed = 1;
    }

    public void draw(app.graphics.DrawContext canvas) {
        app.graphics.Painter.drawImageMatrix(canvas, image, x, y, 100, 100, 100, offset, false, false, image.getWidth() / 2, 0);
        // A new limit is drawn on every frame, so the turning point varies from swing to swing.
        int jj = (int) (100.0 * Math.random() % 20.0) + 10;
        if (direction == 0 && offset > jj) {
            reverseDirection();
        }
        if (direction == 1 && offset < -jj) {
            reverseDirection();
        }
        if (direction == 0) {
            offset += speed;
        } else {
            offset -= speed;
        }
    }
}
