/*
 * Static helpers for the UI layer: big-endian int and short stream I/O, rectangle and point hit
 * tests, a shared elapsed-time accumulator, colour gradients, file copying, and HTTP GET helpers
 * that return response bodies as strings. parseResponse turns a server reply of tagged key=value
 * blocks into nested Hashtables, passing each block to parseKeyValues or, for tag names containing
 * LIST, to parseKeyValueLists. sendStatAsync hands a URL to a StatThread, which fetches it off the
 * calling thread through downloadHttpFile. timeAccum and lastElapsed are static and changed here
 * only by advanceTimer, so every caller of that method shares one timer.
 */
package app.ui2;

import app.graphics.DrawContext;
import app.graphics.Painter;
import app.view2.BaseView;
import com.mn.core.SaveData;
import com.mn.game.GameState;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;

public class AppUtils {
    /**
     * Running total of milliseconds since advanceTimer last reached its interval; there is one
     * counter for every caller because it is static.
     */
    public static int timeAccum = 0;
    /**
     * Most recent elapsed value passed to advanceTimer, or 0 right after the interval was reached.
     */
    public static int lastElapsed = 1;

    public static int screenWidth;
    public static int screenHeight;
    public static int designWidth;
    public static int designHeight;
    public static float scaleX;

    public static float scaleY;
    public static int frameCount;
    public static char toHexDigit(int value) {
        // Maps 0-9 to '0'-'9' (48 is '0') and 10-15 to 'a'-'f' (87 is 'a' minus 10), so 11 gives
        // 98, 'b'; any other value yields the char 0.
        return ((value >= 16) || (value < 0)) ? 0 : ((value < 10) ? (char)(value + 48) : (char)(value + 87));
    }

    public static int readInt(InputStream inputStream) throws IOException {
        // Reads four bytes as a big-endian int, the inverse of writeInt; masking each read with
        // 255 keeps the byte unsigned before it is shifted.
        return ((inputStream.read() & 255) << 24 | (inputStream.read() & 255) << 16 | (inputStream.read() & 255) << 8) | inputStream.read() & 255;
    }

    public static int parseIntOrDefault(String numberText, int defaultValue) {
        try {
            // A null or malformed string returns defaultValue, since parseInt throws
            // NumberFormatException for both.
            return Integer.parseInt(numberText);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static String currentDateText() {
        Date d = new Date(System.currentTimeMillis());
        // Date counts years from 1900 and months from 0, hence the +1900 and +1; fields are not
        // zero-padded, giving the form year年month月day日.
        return new StringBuffer().append(d.getYear() + 1900).append("年").append(d.getMonth() + 1).append("月").append(d.getDate()).append("日").toString();
    }

    public static void drawStringLines(DrawContext g, String[] strings, int x, int y, int startLine, int endLine, int lineHeight) {
        if (strings == null) {
            return;
        }
        if (endLine > strings.length) {
            endLine = strings.length;
        }
        for (int i = startLine; i < endLine; i++) {
            Painter.drawText(g, strings[i], x, y + (i - startLine) * lineHeight);
        }
    }

    public static void writeInt(OutputStream outputStream, int value) throws IOException {
        // Writes the value as four big-endian bytes in a single write call, matching readInt.
        outputStream.write(new byte[]{(byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value}, 0, 4);
    }

    public static void logError(String message) {
    }

    public static void logInfo(String message) {
    }

    // 累加经过的时间，达到间隔时清零并返回true
    public static boolean advanceTimer(int interval, int elapsedMilliseconds) {
        // Example with interval 100 and 40 ms per call: totals run 40, 80, then 120 returns true
        // and resets to 0, so the 20 ms past the interval is dropped rather than carried over.
        boolean wrapped = false;
        timeAccum += elapsedMilliseconds;
        lastElapsed = elapsedMilliseconds;
        if (timeAccum >= interval) {
            lastElapsed = 0;
            timeAccum = 0;
            wrapped = true;
        }
        return wrapped;
    }

    public static boolean pointInRect(int x, int y, int width, int height, int pointX, int pointY) {
        // Strict on every edge: a point on the border, e.g. pointX == x, is outside. boxContains,
        // by contrast, includes the left and top edges.
        return pointX > x && pointX < x + width && pointY > y && pointY < y + height;
    }

    public static boolean rectContains(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean result = false;
        // Tests whether the second rectangle lies wholly inside the first. OR-ing the four sizes
        // gives a negative number if any one is negative, so a negative width or height makes the
        // result false.
        int combined = w1 | h1 | w2 | h2;
        if (combined >= 0 && x2 >= x1 && y2 >= y1) {
            int x1End = w1 + x1;
            int x2End = w2 + x2;
            // An end that overflows int (x1End < x1) counts as reaching past any coordinate, and a
            // zero-width second rectangle is inside only then. Example x1 0, w1 10, x2 2, w2 5:
            // x2End 7 is above 2 and 7 <= 10, so the horizontal test passes.
            if (x2End > x2) {
                result = x1End < x1 || x2End <= x1End;
            } else {
                result = x1End < x1 && x2End <= x1End;
            }
            // The vertical test mirrors the horizontal one and runs only if that passed.
            if (result) {
                int y1End = h1 + y1;
                int y2End = h2 + y2;
                if (y2End > y2) {
                    result = y1End < y1 || y2End <= y1End;
                } else {
                    result = y1End < y1 && y2End <= y1End;
                }
            }
        }
        return result;
    }

    public static boolean inRange(int value, int min, int max, boolean includeEnd) {
        if (includeEnd) {
            // includeEnd makes both bounds inclusive; otherwise both are exclusive, so inRange(5,
            // 5, 9, false) is false.
            return value >= min && value <= max;
        }
        return value > min && value < max;
    }

    public static boolean hitTestSprite(BaseView sprite, int touchX, int touchY) {
        // Hidden views never register a hit; visible ones use the strict-edge pointInRect test on
        // their bounds.
        if (sprite.isVisible()) {
            return pointInRect(sprite.getLeft(), sprite.getTop(), sprite.getWidth(), sprite.getHeight(), touchX, touchY);
        }
        return false;
    }

    public static boolean hitTestBox(Rect rect, int touchX, int touchY) {
        // Rect holds right and bottom edges, so they are turned into width and height for
        // boxContains.
        return boxContains(rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, touchX, touchY);
    }

    public static boolean copyFile(String sourcePath, String destinationPath) {
        boolean result = false;

        File sourceFile = new File(sourcePath);
        File destinationFile = new File(destinationPath);
        try {
            // createNewFile does nothing if the file exists; the FileOutputStream below truncates
            // it in either case before copying.
            destinationFile.createNewFile();

            FileInputStream inputStream = new FileInputStream(sourceFile);
            FileOutputStream outputStream = new FileOutputStream(destinationFile);

            byte[] buffer = new byte[4096];
            while (true) {
                int bytesRead = inputStream.read(buffer);
                // True is set only after reaching end of input and closing both streams; an
                // IOException is printed and leaves the result false.
                if (bytesRead == -1) {
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                    result = true;
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);
            }
            return result;
        } catch (IOException e) {

            System.out.println(e);
        }

        return result;
    }

    // 生成从startColor到endColor的渐变色数组
    public static int[] makeGradient(int startColor, int endColor, int steps) {
        int[] gradient = new int[steps];

        // Splits each colour into 8-bit red, green and blue; bits above the low 24, such as alpha,
        // are dropped.
        int startRed = (startColor & 16711680) >> 16;
        int startGreen = (startColor & 65280) >> 8;
        int startBlue = (startColor & 255) >> 0;
        int endRed = (endColor & 16711680) >> 16;
        int endGreen = (endColor & 65280) >> 8;
        int endBlue = (endColor & 255) >> 0;
        int i = 0;
        while (i < steps) {
            // Linear step per channel with integer division: entry i is start + (end - start) * i
            // / steps, so the last entry stops one step short of endColor. Example start 0x000000,
            // end 0xFF0000, steps 4: red runs 0, 63, 127, 191. Zero steps gives an empty array.
            gradient[i] = ((endRed - startRed) * i / steps + startRed << 16) | (((endGreen - startGreen) * i / steps + startGreen << 8) |
                    ((endBlue - startBlue) * i / steps + startBlue << 0));
            i++;
        }

        return gradient;
    }

    public static int randomInt(int bound) {
        // A bound of zero or below returns 0 instead of letting nextInt throw.
        if (bound <= 0) {
            return 0;
        }
        // A new generator seeded with the clock is built on each call, so calls within the same
        // millisecond return the same number.
        return new Random(System.currentTimeMillis()).nextInt(bound);
    }

    public static long parseLongOrDefault(String numberText, int defaultValue) {
        try {
            // The int default is widened to long on failure, including for a null argument, since
            // parseLong throws NumberFormatException then.
            return Long.parseLong(numberText);
        } catch (NumberFormatException ex) {
            return defaultValue;
        }
    }

    public static String localIpAddress() {
        String localAddressText = null;
        try {
            // Scans interfaces in enumeration order and returns the first non-loopback address,
            // IPv4 or IPv6, as text; null if none is found or the interface list cannot be read.
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            networkLoop:
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                while (true) {
                    if (!inetAddresses.hasMoreElements()) {
                        break;
                    }
                    InetAddress inetAddress = inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        localAddressText = inetAddress.getHostAddress();
                        // The labeled break leaves both loops at the first match.
                        break networkLoop;
                    }
                }
            }
        } catch (SocketException ex) {
        }
        return localAddressText;
    }

    public static short readShort(InputStream inputStream) throws IOException {
        // Big-endian two-byte read matching writeShort; the cast keeps the sign, so bytes 0xFF
        // 0xFF give -1.
        return (short)(((inputStream.read() & 255) << 8) | (inputStream.read() & 255));
    }

    public static void writeShort(OutputStream outputStream, int value) throws IOException {
        // Only the low 16 bits of value are written, high byte first.
        outputStream.write(new byte[]{(byte)(value >> 8), (byte)value}, 0, 2);
    }

    public static void debugLog(String message) {
        // Printing depends on the global debug flag in SaveData.
        if (SaveData.debugMode) {
            System.out.println(message);
        }
    }

    public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        // All four sizes must be positive, and edges that only touch do not count: x1 0, w1 10 and
        // x2 10 do not overlap. A sum that overflows int is treated as extending past the other
        // rectangle.
        return w2 > 0 && h2 > 0 && w1 > 0 && h1 > 0 && (
                x2 + w2 < x2 || x2 + w2 > x1) && (
                y2 + h2 < y2 || y2 + h2 > y1) && (
                x1 + w1 < x1 || x1 + w1 > x2) && (
                y1 + h1 < y1 || y1 + h1 > y2);
    }


    public static boolean boxContains(int x, int y, int rectWidth, int rectHeight, int pointX, int pointY) {
        boolean inside = false;
        int combined = rectWidth | rectHeight;
        // A negative width or height fails the OR test. Left and top edges are inclusive and right
        // and bottom exclusive; a right or bottom that overflows int counts as unbounded. Zero
        // width or height never matches, since right then equals x while pointX >= x.
        if (combined >= 0 && pointX >= x && pointY >= y) {
            int right = rectWidth + x;
            int bottom = rectHeight + y;
            if ((right < x || right > pointX) && (bottom < y || bottom > pointY)) {
                inside = true;
            }
        }
        return inside;
    }


    public static String intToString(int value) {
        return Integer.toString(value);
    }

    public static void runCommand(String command) {
        try {
            Runtime rt = Runtime.getRuntime();
            // exec starts the process without waiting for it; the fixed 1.5 s sleep then blocks
            // the calling thread, and any exception, including interruption, is swallowed.
            rt.exec(command);
            Thread.sleep(1500);
        } catch (Exception ex) {
        }
    }


    /**
     * 解析回应报文，格式如下：
     * <CMD>xxx=xxx&xxx=xxx&...</CMD>
     *
     * 如果标签名中带有LIST字符，则将标签内容按分号分解为一组Hashtable：
     * <IP_LIST>xxx=xxx&xxx=xxx&...;xxx=xxx&xxx=xxx&...</IP_LIST>
     *
     * 否则直接将标签内容分解为Hashtable。出错时返回null
     */
    public static Hashtable parseResponse(String response) {
        Hashtable retTable = null;

        if (response == null || response.length() == 0) { //如果为空直接返回
            return retTable;
        }

        retTable = new Hashtable();
        String temp = null;
        int beginPos = 0;

        // Each pass consumes one whole <NAME>content</NAME> element from the front of response, so
        // any text between elements, even whitespace, fails the leading '<' check. Any failure
        // nulls the whole result rather than returning the elements parsed so far.
        while (response.length() != 0) {
            if (response.charAt(0) != '<') {
                logError("服务器下发的信息出错了1~" + ":" + response);
                retTable = null;
                break;
            }

            int tempBegin = response.indexOf(">");
            if (tempBegin == -1) {
                logError("服务器下发的信息出错了2~");
                retTable = null;
                break;
            }
            // The tag name is everything between '<' and the first '>'.
            temp = response.substring(1, tempBegin);

            int endPos = response.indexOf("</" + temp + ">", beginPos);
            if (endPos == -1) {
                logError("服务器下发的信息出错了3~");
                retTable = null;
                break;
            }
            // Content runs from just after the opening tag to the matching closing tag; beginPos
            // stays 0, so offsets are relative to the remaining text.
            String dataTemp = response.substring(tempBegin + beginPos + 1, endPos);

            if (temp == null || dataTemp == null) {
                logError("服务器下发的信息出错了4~");
                retTable = null;
                break;
            }

            // Tag names containing LIST store a Hashtable array, others a single Hashtable; a
            // repeated tag name replaces the earlier entry.
            if (temp.indexOf("LIST") == -1) {
                Hashtable table = parseKeyValues(dataTemp);
                if (table == null) {
                    retTable = null;
                    break;
                }
                retTable.put(temp, table);
            } else {
                Hashtable[] hashList = parseKeyValueLists(dataTemp);
                if (hashList == null) {
                    retTable = null;
                    break;
                }
                retTable.put(temp, hashList);
            }

            // Drops the consumed element: the opening tag is name length + 2 characters and the
            // closing tag name length + 3. Example "<A>x=1</A><B>y=2</B>": 1*2 + 5 + 3 = 10
            // characters go, leaving "<B>y=2</B>".
            response = response.substring(temp.length() * 2 + 5 + dataTemp.length());
        }

        return retTable;
    }

    public static Hashtable parseKeyValues(String serverData) {
        Hashtable table = null;

        table = new Hashtable();
        while (true) {
            // Each pass takes the key before the first '=' and the value up to the first '&', then
            // keeps what follows that '&'. Example "a=1&b=2" yields a→1, then b→2. A segment with
            // no '=', including an empty string, makes the result null.
            int pos1 = serverData.indexOf("=");
            if (pos1 == -1) {
                logError("服务器下发的信息出错了5~");
                table = null;
                break;
            }
            String key = serverData.substring(0, pos1);
            String value = null;
            int pos2 = serverData.indexOf("&");
            if (pos2 != -1) {
                value = serverData.substring(pos1 + 1, pos2);
                serverData = serverData.substring(pos2 + 1);
            } else {
                // The last pair takes the rest of the text, so its value may contain '=': "k=a=b"
                // maps k to "a=b".
                value = serverData.substring(pos1 + 1);
                serverData = "";
            }

            if (key == null || value == null) {
                logError("服务器下发的信息出错了6~");
                table = null;
                break;
            }

            table.put(key, value);

            // A trailing '&' leaves nothing and ends the loop normally; a repeated key keeps its
            // last value.
            if (serverData.length() == 0) {
                break;
            }
        }

        return table;
    }

    public static Hashtable[] parseKeyValueLists(String infoString) {
        int length = infoString.length();
        int count = 0;
        // The semicolon count fixes the array at count + 1 entries, e.g. "a=1;b=2" gives two.
        for (int i = 0; i < length; i++) {
            if (infoString.charAt(i) == ';') {
                count++;
            }
        }

        Hashtable[] ret = new Hashtable[count + 1];
        Hashtable temp = null;
        int index = 0;

        do {
            int pos = infoString.indexOf(";");
            if (pos != -1) {
                temp = parseKeyValues(infoString.substring(0, pos));
                infoString = infoString.substring(pos + 1);
            } else {
                temp = parseKeyValues(infoString);
            }

            // A segment that parseKeyValues rejects, such as the empty text after a trailing ';',
            // is stored as null; the array itself is still returned.
            ret[index] = temp;
            index++;

            count--;
        } while (count >= 0);

        return ret;
    }


    /*
         * 下载(并且保存至缓冲区 byte[],不保存至临时文件)HTTP文件
         */
    public static String downloadHttpFile(String strUrl) {
        int len = 0;
        debugLog("downloadHttpFile:" + strUrl);

        byte[] bf = new byte[20480];
        BufferedInputStream bin = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(strUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Connection", "keep-alive");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.connect();

            bin = new BufferedInputStream(conn.getInputStream());

            ByteArrayOutputStream out = new ByteArrayOutputStream();

            // The whole body is buffered in memory 20 KB at a time and decoded with the platform
            // default charset. Any exception is printed and becomes a null return, and the finally
            // block still tries to close the stream and disconnect.
            while ((len = bin.read(bf)) != -1) {
                out.write(bf, 0, len);
            }

            return new String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {

            try {
                bin.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 启动StatThread线程处理给定信息（调试模式或直购模式下跳过）
     */
    public static void sendStatAsync(String str) {

        // Skipped in debug mode and when GameState.directBuy is set; otherwise the request runs on
        // a new thread and its response is discarded.
        if (SaveData.debugMode) {
            return;
        }

        if (GameState.directBuy) {
            return;
        }

        // StatThread re-encodes the URL with java.net.URI and then calls downloadHttpFile, so the
        // caller does not wait on the network.
        new StatThread(str).start();

    }

    /**
     * 取url内容
     */
    public static String fetchUrl(String strUrl) {
        String line = null;
        HttpURLConnection http = null;

        try {
            URL url = new URL(strUrl);
            http = (HttpURLConnection) url.openConnection();
            http.setRequestMethod("GET");
            http.setRequestProperty("Connection", "keep-alive");
            // Same GET as downloadHttpFile but with 30 s timeouts and a 4 KB buffer; on any
            // exception the trace is printed and null is returned, and the connection is
            // disconnected in every case.
            http.setConnectTimeout(30000);
            http.setReadTimeout(30000);
            http.connect();
            InputStream is = http.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buff = new byte[4096];
            int len;
            while ((len = is.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
            is.close();
            line = new String(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (http != null) {
                http.disconnect();
            }
        }

        return line;
    }

}
