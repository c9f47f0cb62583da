/*
 * Passes one price to the runner's increaseLtv, which divides it by 1000 and adds it to the total.
 */
package app.ads.ltv;

public final class LtvIncreaseTask implements Runnable {
    public final AdLoadRunner runner;
    public final double price;

    public LtvIncreaseTask(AdLoadRunner runner, double price) {
        this.runner = runner;
        this.price = price;
    }

    @Override
    public final void run() {
        runner.increaseLtv(price);
    }
}
