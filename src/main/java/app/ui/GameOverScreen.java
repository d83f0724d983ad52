/*
 * Game-over panel that stores a new best score and otherwise hides the "his" view. It wires the
 * panel's buttons to the caller's listener and counts the shown score up to the final one, frame
 * by frame.
 */
package app.ui;

import app.graphics.DrawContext;
import app.view2.BaseView;
import app.view2.LayoutView;
import app.view2.TextElement;
import app.view2.ViewListener;
import com.mn.core.SaveData;

/**
 * game over ui
 * 
 */
public class GameOverScreen extends BaseScreen {
	TextElement scoreLabel;
	int displayedScore;
	int maxScore;
	BaseView panel;

	public GameOverScreen(ViewListener listener, int score) {
		maxScore = score;
		setLayoutName("over");
		initWidgets();
		// total score results show
		scoreLabel = (TextElement) getRoot().findView("score");
		scoreLabel.setText("");
		displayedScore = 0;
		// A score equal to the stored best does not count as new, so "his" is hidden.
		if(SaveData.score < maxScore) {
			SaveData.score = maxScore;
		} else {
			getRoot().findView("his").setVisible(false);
		}
		((TextElement)getRoot().findView("his_score")).setText("" + SaveData.score);
		panel = getRoot().findView("draw");
		panel.touchable = true;
		panel.setListener(listener);
		show();
		LayoutView root = getRoot();
		root.findView("back").setListener(listener);
		BaseView add = root.findView("add10");
		add.setListener(listener);
		add.name = "over_add10";
		root.findView("again").setListener(listener);
	}

	// score show animation
	@Override
	public void drawAll(DrawContext res) {
		super.drawAll(res);
		if (displayedScore < maxScore) {
			// The step is a tenth of the score, at least 1: a score of 95 shows 9, 18 … 90, then
			// 99 clamped to 95.
			displayedScore += Math.max(1, maxScore / 10);
			if (displayedScore > maxScore) {
				displayedScore = maxScore;
			}
			scoreLabel.setText(displayedScore + "");
			scoreLabel.makeView();
		}
	}
}
