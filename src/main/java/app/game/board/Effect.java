/*
 * Timed board effects drawn once per frame, with the behaviour chosen by mode: 1 for a linked
 * pair, 2 for the ready/go intro, 5 for an image rising upward and 6 for an add-time bar. Each
 * draw call renders the current step of its mode and then increments tick, so tick counts frames
 * since the effect started. The type and image constructors add the effect to the shared
 * BoardScene.effects list, and the effect removes itself there when its sequence ends. The modes
 * also write back into the owning BoardScene, such as flashPair, the timer fields and state.
 */
package app.game.board;

import app.game.BlockItem;
import app.ui2.AppUtils;
import app.view.GameHelper;

import java.util.Vector;

class Effect {
    app.graphics.GameImage image;
    int tick;

    boolean finished;
    app.view2.FrameAnimation panel;
    int mode;
    int posY;
    Vector<BlockItem> nodes;
    int posX;

    int timer;

    BlockItem head;
    BlockItem tail;


    final BoardScene game;

    public Effect(BoardScene game, int type) {
        this.game = game;
        mode = type;
        BoardScene.effects.add(this);
        tick = 0;
        posY = 0;
        posX = 0;
        // Mode 3 starts at the right edge of the design area, at y 90.
        if (mode == 3) {
            posX = AppUtils.designWidth;
            posY = 90;
        }
    }

    public Effect(BoardScene game, app.graphics.GameImage image) {
        this.game = game;
        mode = 5;
        this.image = image;
        BoardScene.effects.add(this);
        // Centers the image horizontally and starts it 30 units above the vertical middle of the
        // design area.
        posX = (AppUtils.designWidth - image.getWidth()) / 2;
        posY = AppUtils.designHeight / 2 - 30;
    }

    /**
     * Link-path effect. The caller must fill nodes with at least two items and add the effect to
     * BoardScene.effects, because this constructor does neither.
     */
    public Effect(BoardScene game) {
        this.game = game;
        mode = 1;
        nodes = new Vector<BlockItem>();
    }

    public void draw(app.graphics.DrawContext canvas) {
        app.graphics.Painter.clipToScreen(canvas);
        switch (mode) {
            case 1: {
                BlockItem item1 = nodes.get(0);
                BlockItem item2 = nodes.get(1);
                // On the first frame both ends of the path start vanishing, are stored in
                // flashPair and are reported through onPairLinked; the middle nodes only serve as
                // corners of the drawn line.
                if (tick == 0) {
                    game.lastClickTime = System.currentTimeMillis();
                    nodes.get(0).startVanish();
                    GameHelper.playSound("game_conn_shine");
                    nodes.get(nodes.size() - 1).startVanish();
                    game.flashPair[0] = nodes.get(0);
                    game.flashPair[1] = nodes.get(nodes.size() - 1);
                    game.onPairLinked();
                }
                if (nodes.size() == 2) {
                    game.drawLink(canvas, item1, item2);
                }
                else if (nodes.size() == 3) {
                    BlockItem item3 = nodes.get(2);
                    game.drawLink(canvas, item1, item2);
                    game.drawLink(canvas, item2, item3);
                }
                else if (nodes.size() == 4) {
                    BlockItem item3 = nodes.get(2);
                    BlockItem item4 = nodes.get(3);
                    game.drawLink(canvas, item1, item2);
                    game.drawLink(canvas, item2, item3);
                    game.drawLink(canvas, item3, item4);
                }
                // Both endpoints show the same frame of connCircles, cycling with tick; for
                // example, with 4 images, tick 6 shows image 2.
                app.graphics.Painter.drawImageCentered(canvas, app.game.ImageAssets.connCircles[tick % app.game.ImageAssets.connCircles.length],
                        item1.getLeft(), item1.getTop());
                app.graphics.Painter.drawImageCentered(canvas, app.game.ImageAssets.connCircles[tick % app.game.ImageAssets.connCircles.length],
                        nodes.get(nodes.size() - 1).getLeft(),
                        nodes.get(nodes.size() - 1).getTop());
                // The effect ends once the first endpoint has finished vanishing. It then clears
                // flashPair and lets the scene check for a cleared board.
                if (item1.isDone()) {
                    BoardScene.effects.remove(this);
                    game.flashPair[0] = null;
                    game.flashPair[1] = null;
                    game.isBoardCleared();
                }
                break;
            }
            case 2: {
                // Intro timeline in frames: 0 creates the ready_go animation and may spawn an
                // add-time bar; 1 to 14 keep drawing startReady; 15 plays go and starts the
                // animation; 16 to 20 continue it; from 21 on, the effect removes itself and
                // resumes play.
                if (tick == 0) {
                    GameHelper.playSound("ready");
                    panel = new app.view2.FrameAnimation();
                    panel.setPath("ready_go");
                    panel.makeView();
                    panel.setPosition(AppUtils.designWidth / 2, AppUtils.designHeight / 2);
                    app.graphics.Painter.drawImage(canvas, app.game.ImageAssets.startReady, 999, 999);
                    if (game.extraTimeGranted) {
                        new Effect(game, 6);
                    }
                }
                else if (AppUtils.inRange(tick, 1, 14, true)) {
                    app.graphics.Painter.drawImage(canvas, app.game.ImageAssets.startReady, 999, 999);
                }
                else if (tick == 15) {
                    GameHelper.playSound("go");
                    panel.draw(canvas);
                }
                else if (AppUtils.inRange(tick, 16, 20, true)) {
                    panel.draw(canvas);
                }
                else {
                    panel.clear();
                    panel = null;
                    BoardScene.effects.remove(this);
                    // A restart after timeout sets the clock to 20 seconds. An extra-time grant is
                    // checked afterwards and overrides that with level bonus plus 10; for example,
                    // a bonus of 5 gives 15 seconds, which is 15000 ms.
                    if (game.timeExpired) {
                        game.timeExpired = false;
                        game.totalSeconds = 20;
                        game.timeLeftMs = game.totalSeconds * 1000;
                    }
                    if (game.extraTimeGranted) {
                        game.extraTimeGranted = false;
                        game.totalSeconds = game.getLevelBonus() + 10;
                        game.timeLeftMs = game.totalSeconds * 1000;
                    }
                    game.paused = false;
                    game.tickStart = 0;
                    game.state = game.statePlay;
                }
                break;
            }
            case 3:
                break;
            case 4:
                break;
            case 5: {
                app.graphics.Painter.drawImage(canvas, image, posX, posY);
                // The image rises 10 units per frame and is removed once it is above y 180. For
                // example, starting at y 370 it lasts 20 frames.
                posY -= 10;
                if (posY < 180) {
                    BoardScene.effects.remove(this);
                }
                break;
            }
            case 6: {
                app.graphics.Painter.drawImage(canvas, app.game.ImageAssets.addTimeBg, 10, 90);
                app.graphics.Painter.drawImage(canvas, app.game.ImageAssets.addTimePoint, posX, 105);
                // The marker moves 16 units per frame from x 0, and the effect ends once it passes
                // 420, which takes 27 frames (27 × 16 = 432).
                posX += 16;
                if (posX > 420) {
                    BoardScene.effects.remove(this);
                }
                break;
            }
        }
        // Incrementing after the switch means every branch sees tick 0 on its first call.
        tick++;
    }

}
