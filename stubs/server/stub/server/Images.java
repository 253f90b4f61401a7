package stub.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Pictures of the backend stand-in: the photo a user sent for "user-&lt;id&gt;-&lt;version&gt;.jpg",
 * and for any other name a small solid placeholder PNG whose colour follows the name.
 */
final class Images {

    private static final Pattern USER_PHOTO = Pattern.compile("user-(\\d+)-\\d+\\.jpg");

    private static final int WIDTH = 160;
    private static final int HEIGHT = 100;

    private Images() {
    }

    /** The picture's bytes, or null when there is none under that name. */
    static byte[] get(Store store, String name) {
        Matcher matcher = USER_PHOTO.matcher(name);
        if (matcher.matches()) {
            Store.Account account = store.accounts.get(Integer.valueOf(matcher.group(1)));
            return account != null ? account.photo : null;
        }
        return placeholder(name.hashCode());
    }

    static String type(byte[] image) {
        return image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G' ? "image/png" : "image/jpeg";
    }

    /** A solid RGB PNG; the hash picks a mid-light colour, so any text over it stays readable. */
    private static byte[] placeholder(int hash) {
        byte[] rgb = {(byte) (80 + (hash & 0x7F)), (byte) (80 + (hash >> 8 & 0x7F)), (byte) (80 + (hash >> 16 & 0x7F))};
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < HEIGHT; y++) {
                deflater.write(0);
                for (int x = 0; x < WIDTH; x++) {
                    deflater.write(rgb);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(WIDTH).putInt(HEIGHT).put((byte) 8).put((byte) 2).array());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(name);
        png.writeBytes(data);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
