/*
 * Menu screen built from the layout named fengye, with four floating sprites drawn on top, a daily
 * reward popup, an exit dialog and a start area. onResume shows the sign popup when the day of the
 * month differs from the saved one. Pressing lingqu pops that popup, grants the reward at index
 * SaveData.dailyCount and advances the index up to the last entry. Back opens the exit dialog for
 * paid users; otherwise it starts a purchase whose outcome arrives in onPayResult. A release
 * inside the 100 by 100 area at (190, 370) requests the board screen.
 */
package app.game.board;

import app.game.GameThread;
import app.view.GameHelper;
import app.ui.ShopScreen;
import app.ui2.AppUtils;
import app.view2.BaseView;
import app.view2.LayoutView;
import com.mn.core.GameController;
import com.mn.core.SaveData;
import com.mn.core.Utils;
import com.mn.game.GameState;

public class MainScreen extends BaseScreen implements Runnable {
    // --- UI state ---
    BaseView root2;
    int state;
    int[] rewardTools;
    int[] rewardCounts;
    app.graphics.GameImage[] floatImages;
    FloatingSprite[] sprites;

    public MainScreen() {
        screenType = BaseScreen.menuScreenType;
        layoutName = "fengye";
        // loadLayout must precede initElements, because initElements walks the elements list that
        // loadLayout fills.
        loadLayout();
        initElements();
        new Thread(this).start();
        // Parallel tables indexed by SaveData.dailyCount. For example, index 3 gives 3
        // toolAddTime, and index 6 gives 5 toolAddTime.
        rewardTools = new int[] {
                SaveData.toolReset, SaveData.toolHint, SaveData.toolAddTime,
                SaveData.toolAddTime, SaveData.toolReset, SaveData.toolHint, SaveData.toolAddTime
        };
        rewardCounts = new int[] { 2, 2, 2, 3, 5, 5, 5 };
        floatImages = new app.graphics.GameImage[4];
        app.game.ImageAssets.loadSequence("float_", floatImages);
        sprites = new FloatingSprite[4];
        for (int i = 0; i < sprites.length; i++) {
            sprites[i] = new FloatingSprite(this);
            sprites[i].image = floatImages[i];
        }
    }

    @Override
    public void update() {
    }

    private void showDailyReward() {
        app.ui.BaseScreen sign = new app.ui.BaseScreen();
        sign.setLayoutName("sign");
        sign.initWidgets();
        int i = 1;
        // Marks the first dailyCount days as taken by swapping the images of views item1, 1,
        // item2, 2 and so on up to that count.
        while (i <= SaveData.dailyCount) {
            ((app.view2.ImageView2) sign.getRoot().findView("item" + i)).setImagePath("dg_1.png");
            ((app.view2.ImageView2) sign.getRoot().findView("" + i)).setImagePath("dg_2.png");
            i++;
        }
        sign.show();
        sign.getRoot().findView("lingqu").setListener(this);
    }

    private void claimDailyReward() {
        ShopScreen shop = new ShopScreen();
        shop.initMidCards(rewardTools[SaveData.dailyCount], rewardCounts[SaveData.dailyCount]);
        // The tool is credited before the index advances, so each claim pays the current day's
        // entry. Once the index is capped at 6, that last entry is paid again on later claims.
        SaveData.toolCounts[rewardTools[SaveData.dailyCount]] += rewardCounts[SaveData.dailyCount];
        shop.setListener(this);
        SaveData.dailyCount++;
        if (SaveData.dailyCount > rewardCounts.length - 1) {
            SaveData.dailyCount = rewardCounts.length - 1;
        }
    }

    private void showExitDialog() {
        app.ui.BaseScreen dialog = new app.ui.BaseScreen();
        dialog.setLayoutName("exit");
        dialog.initWidgets();
        dialog.show();
        LayoutView dialogRoot = dialog.getRoot();
        app.ui.ScreenManager.centerPopup(dialog, "bg");
        dialogRoot.findView("close").setListener(this);
        dialogRoot.findView("quit_ok").setListener(this);
    }

    private void startGame() {
        GameHelper.playSound("paddle_hit");
        // Requests the screen by passing the screenType of a new BoardScene to
        // GameThread.requestScreen.
        GameThread.instance.requestScreen(new BoardScene().screenType);
    }

    @Override
    public void onViewEvent(BaseView view) {
        String viewName = view.name;
        if (viewName.equals("lingqu")) {
            app.ui.ScreenManager.pop();
            this.claimDailyReward();
        }
        else if (viewName.equals("close") || viewName.equals("libaoclose")) {
            app.ui.ScreenManager.pop();
        }
        else if (viewName.equals("quit_ok")) {
            GameController.instance.exit();
        }
    }

    @Override
    public void run() {
    }

    @Override
    public void draw(app.graphics.DrawContext canvas) {
        super.draw(canvas);
        // Sprite positions are reassigned on every draw, so each sprite stays anchored at its
        // fixed point while its offset changes.
        sprites[0].x = 147;
        sprites[0].y = 281;
        sprites[1].x = 269;
        sprites[1].y = 312;
        sprites[2].x = 47;
        sprites[2].y = 330;
        sprites[3].x = 346;
        sprites[3].y = 290;
        for (FloatingSprite sprite : sprites) {
            sprite.draw(canvas);
        }
    }

    @Override
    public void onHide() {
        GameThread.instance.removeScreen(screenType);
    }

    @Override
    public void onPayResult(boolean paid) {
        // A successful purchase credits 4 add-time, 3 hint and 3 reset tools and shows them in a
        // shop popup. A failed one clears the popups and falls back to the exit dialog.
        if (paid) {
            app.ui.ScreenManager.clearAll();
            ShopScreen shop = new ShopScreen();
            shop.setListener(this);
            shop.initLeftCards(SaveData.toolAddTime, 4);
            shop.initMidCards(SaveData.toolHint, 3);
            shop.initRightCards(SaveData.toolReset, 3);
            SaveData.toolCounts[SaveData.toolAddTime] += 4;
            SaveData.toolCounts[SaveData.toolHint] += 3;
            SaveData.toolCounts[SaveData.toolReset] += 3;
        }
        else {
            app.ui.ScreenManager.clearAll();
            this.showExitDialog();
        }
    }

    @Override
    public void onBack() {
        if (SaveData.paid) {
            this.showExitDialog();
        } else {
            GameState.buy(9);
        }
    }

    @Override
    public void onRelease(int x, int y) {
        super.onRelease(x, y);
        // The start button is hit-tested against a fixed rectangle after the base release handling
        // has run.
        if (AppUtils.pointInRect(190, 370, 100, 100, x, y)) {
            this.startGame();
        }
    }

    @Override
    public void onResume() {
        AppUtils.debugLog("MainScreen onResume");
        int today = Utils.dayOfMonth();
        // Only the day of the month is stored. The popup shows whenever that number differs from
        // the saved one, and the new day is saved right after showing it.
        if (SaveData.day != today) {
            SaveData.day = today;
            this.showDailyReward();
            SaveData.save();
        }
    }
}
