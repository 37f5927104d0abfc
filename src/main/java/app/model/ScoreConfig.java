/*
 * Holds per-type scores and a calculation type, all starting at 0. Every setter returns this, so
 * calls chain: new ScoreConfig().setRadio_score(2).setJudge_score(1) gives radio 2.0, judge 1.0
 * and 0 for the rest.
 */
package app.model;

import java.io.Serializable;

public final class ScoreConfig implements Serializable {
    public double radio_score = 0;
    public double checkbox_score = 0;
    public double judge_score = 0;
    public double position_score = 0;
    public int calculation_type = 0;

    /**
     * None of the setters check ranges; zero or negative values are stored as given.
     */
    public ScoreConfig setCalculation_type(int calculation_type) {
        this.calculation_type = calculation_type;
        return this;
    }

    public ScoreConfig setCheckbox_score(double checkbox_score) {
        this.checkbox_score = checkbox_score;
        return this;
    }

    public ScoreConfig setJudge_score(double judge_score) {
        this.judge_score = judge_score;
        return this;
    }

    public ScoreConfig setPosition_score(double position_score) {
        this.position_score = position_score;
        return this;
    }

    public ScoreConfig setRadio_score(double radio_score) {
        this.radio_score = radio_score;
        return this;
    }
}
