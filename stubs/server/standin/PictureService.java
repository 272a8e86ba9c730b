// Stand-in for the sign-in services' picture hosting (profile.example), named by the profiles in
// /accounts.json: every path is a 64x64 PNG of one colour, taken from the path.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class PictureService implements StandInServer.Service {
	public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				picture.setRGB(x, y, path.hashCode() & 0xffffff);
			}
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(picture, "png", png);
		StandInServer.reply(exchange, 200, "image/png", png.toByteArray());
	}
}
