/*
 * Overrides nothing, so the exit moves the planet and tail exactly as PlanetEnterListener does.
 */
package tv.fun.master.ui.view;

/**
 * 退出时星球和尾巴一起向上飞出
 */
final class PlanetExitListener extends PlanetEnterListener {
    PlanetExitListener(OneKeyOptView view, int tailOffsetY) {
        super(view, tailOffsetY);
    }
}
