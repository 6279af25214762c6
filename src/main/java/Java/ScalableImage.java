package Java;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;

public class ScalableImage {

    private Image image;

    public ScalableImage(Image image){
        this.image = image;
    }

    // Metoda odpowiedzialna za dopasowanie obrazka do wysokośći i szerokośći
    // panelu
    public Image getFitImage(Component c, boolean fit, int SCALE_METOD) {
        Image i;
        if (fit) {
            int pH = c.getHeight();
            int pW = c.getWidth();
            // Fit mode stretches the image to the component and ignores its aspect ratio. A
            // component with zero width or height makes getScaledInstance throw
            // IllegalArgumentException.
            i = image.getScaledInstance(pW, pH, SCALE_METOD);
        } else {
            Dimension d = getDimensionScale(c);
            i = image.getScaledInstance(d.width, d.height, SCALE_METOD);

        }
        return i;
    }

    // Metoda odpowiedzialna za zwrócenie obiektu klasy <b>Dimension</b>
    // pozwalającego wyskalować obrazek do rozmiaru komponentu z zachowaniem proporcji.
    public Dimension getDimensionScale(Component c)
    {
        double iW = image.getWidth(null);
    	double iH = image.getHeight(null);
        double pH = c.getHeight();
        double pW = c.getWidth();
        double scale = getScale(pW, pH, iW, iH);
        // Casting to int truncates, so the result can be up to one pixel smaller than the exact
        // value.
        int H = (int) (iH * scale);
        int W = (int) (iW * scale);
        return new Dimension(W, H);
	}

    /**
     * Metoda odpowiedzialna za zwrócenie współczynnika skalowania.
     * @param width
     * @param height
     * @param imgWidth
     * @param imgHeight
     * @return
     */
    private double getScale(double width, double height, double imgWidth,
            double imgHeight) {
        double xa = 0; // współczynnik skalowania dla X
        double yb = 0; // współczynnik skalowania dla Y
        xa = width / imgWidth;
        yb = height / imgHeight;
        double scale = 1;
        // The smaller ratio is chosen so the image fits both ways. For a 400x300 panel and an
        // 800x400 image: xa = 0.5, yb = 0.75, scale = 0.5, result 400x200.
        if (xa < yb) // jeżeli współczynnik dla X jest mniejszy
        {
            scale = xa;
        } else // jeżeli współczynnik dla Y jest mniejszy lub
                // równy współczynnikowi z X
        {
            scale = yb;
        }
        return scale;
    }

}
