import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
  /** The MD5 hash of the string's UTF-8 bytes as 32 lower-case hex digits. */
  public static String getHashString(String str)
  {
      try {
          byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
          StringBuilder buf = new StringBuilder();
          for (byte b : digest)
              buf.append(String.format("%02x", b & 0xff));
          return buf.toString();
      }
      catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException ex) {
          throw new IllegalStateException(ex);
      }
  }
}
