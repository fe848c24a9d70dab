package lib.file;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class DigestUtil {

    /**
     * The digest of a file as lower-case hex (algorithm e.g. "MD5"); null when it can't be read.
     */
    public static String digest(final String path, final String algorithm) {
        try (InputStream in = new FileInputStream(path)) {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            final byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            final StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
