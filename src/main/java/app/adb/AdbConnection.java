package app.adb;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * A link to a TV's adb daemon over the network (the adb wire protocol: 24-byte little-endian
 * message headers CNXN, AUTH, OPEN, OKAY, WRTE, CLSE). The phone signs in with its own RSA key,
 * made once and kept in the app's files; a TV that does not know the key yet is sent the public
 * key and shows its "allow debugging" prompt, and the link waits for the user's answer.
 */
public class AdbConnection {

    public static final String TAG = "AdbConnection";

    public static final int A_CNXN = 0x4e584e43;
    public static final int A_AUTH = 0x48545541;
    public static final int A_OPEN = 0x4e45504f;
    public static final int A_OKAY = 0x59414b4f;
    public static final int A_CLSE = 0x45534c43;
    public static final int A_WRTE = 0x45545257;

    public static final int A_VERSION = 0x01000000;
    public static final int MAX_DATA = 256 * 1024;
    public static final int AUTH_TOKEN = 1;
    public static final int AUTH_SIGNATURE = 2;
    public static final int AUTH_RSAPUBLICKEY = 3;

    /** The DigestInfo head of a SHA-1 signature: adb signs the token as a SHA-1 digest. */
    private static final byte[] SHA1_DIGEST_INFO = {0x30, 0x21, 0x30, 0x09, 0x06, 0x05, 0x2b, 0x0e, 0x03, 0x02, 0x1a, 0x05, 0x00, 0x04, 0x14};

    public static final String KEY_DIR = "adbkey";

    /** One message: its command, two arguments and payload. */
    public static class Message {
        public int command;
        public int arg0;
        public int arg1;
        public byte[] data;
    }

    private final String ip;
    private final int port;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    private int nextLocalId = 1;

    public AdbConnection(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    /**
     * Opens the socket and sends CNXN; the daemon's first answer (CNXN or AUTH) comes back, null
     * when the port is closed or what answers does not speak adb.
     */
    public Message hello(int timeoutMillis) {
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, port), timeoutMillis);
            socket.setSoTimeout(timeoutMillis);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            write(A_CNXN, A_VERSION, MAX_DATA, "host::\0".getBytes(Charset.forName("UTF-8")));
            Message answer = read();
            if (answer.command == A_CNXN || answer.command == A_AUTH) {
                return answer;
            }
        } catch (IOException e) {
            Log.d(TAG, "hello " + ip + ":" + port + ": " + e);
        }
        close();
        return null;
    }

    /**
     * Connects and signs in; the user has waitMillis to allow this phone on the TV. True once the
     * daemon has taken the phone (its CNXN came).
     */
    public boolean connect(Context context, int waitMillis) {
        Message answer = hello(5000);
        if (answer == null) {
            return false;
        }
        try {
            boolean keySent = false;
            boolean signed = false;
            while (answer.command == A_AUTH && answer.arg0 == AUTH_TOKEN) {
                KeyPair keys = loadKeys(context);
                if (!signed) {
                    signed = true;
                    write(A_AUTH, AUTH_SIGNATURE, 0, sign(keys.getPrivate(), answer.data));
                } else if (!keySent) {
                    keySent = true;
                    write(A_AUTH, AUTH_RSAPUBLICKEY, 0, publicKeyBytes((RSAPublicKey) keys.getPublic()));
                    socket.setSoTimeout(waitMillis);
                } else {
                    break;
                }
                answer = read();
            }
            if (answer.command == A_CNXN) {
                socket.setSoTimeout(15000);
                return true;
            }
        } catch (IOException | GeneralSecurityException e) {
            Log.w(TAG, "connect " + ip + ": " + e);
        }
        close();
        return false;
    }

    /**
     * Runs service (e.g. "exec:screencap -p", "shell:monkey ...") to its end and gives back all
     * it wrote; input, when not null, is written to the service first.
     */
    public byte[] run(String service, InputStream input) throws IOException {
        int localId = nextLocalId++;
        write(A_OPEN, localId, 0, (service + "\0").getBytes(Charset.forName("UTF-8")));
        Message answer = read();
        if (answer.command != A_OKAY) {
            throw new IOException("service refused: " + service);
        }
        int remoteId = answer.arg0;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        if (input != null) {
            byte[] chunk = new byte[MAX_DATA / 4];
            int n;
            while ((n = input.read(chunk)) > 0) {
                byte[] part = new byte[n];
                System.arraycopy(chunk, 0, part, 0, n);
                write(A_WRTE, localId, remoteId, part);
                Message ack = read();
                while (ack.command == A_WRTE) {
                    result.write(ack.data);
                    write(A_OKAY, localId, remoteId, null);
                    ack = read();
                }
                if (ack.command == A_CLSE) {
                    write(A_CLSE, localId, remoteId, null);
                    return result.toByteArray();
                }
            }
        }
        while (true) {
            Message message = read();
            if (message.command == A_WRTE) {
                result.write(message.data);
                write(A_OKAY, localId, remoteId, null);
            } else if (message.command == A_CLSE) {
                write(A_CLSE, localId, remoteId, null);
                return result.toByteArray();
            }
        }
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException ignored) {
        }
        socket = null;
    }

    private void write(int command, int arg0, int arg1, byte[] data) throws IOException {
        int length = data == null ? 0 : data.length;
        int check = 0;
        for (int i = 0; i < length; i++) {
            check += data[i] & 0xFF;
        }
        ByteBuffer header = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        header.putInt(command).putInt(arg0).putInt(arg1).putInt(length).putInt(check).putInt(~command);
        out.write(header.array());
        if (length > 0) {
            out.write(data);
        }
        out.flush();
    }

    private Message read() throws IOException {
        byte[] head = new byte[24];
        in.readFully(head);
        ByteBuffer header = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
        Message message = new Message();
        message.command = header.getInt();
        message.arg0 = header.getInt();
        message.arg1 = header.getInt();
        int length = header.getInt();
        header.getInt();
        int magic = header.getInt();
        if (magic != ~message.command || length < 0 || length > 16 * 1024 * 1024) {
            throw new IOException("not an adb message");
        }
        message.data = new byte[length];
        in.readFully(message.data);
        return message;
    }

    private static byte[] sign(PrivateKey key, byte[] token) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        cipher.update(SHA1_DIGEST_INFO);
        return cipher.doFinal(token);
    }

    /**
     * The public key as adbd reads it: the little-endian struct {len, n0inv, n[len], rr[len],
     * exponent} of a 2048-bit key in Base64, then " name" and a 0 byte.
     */
    private static byte[] publicKeyBytes(RSAPublicKey key) {
        int words = 64;
        BigInteger r32 = BigInteger.ONE.shiftLeft(32);
        BigInteger n = key.getModulus();
        BigInteger rr = BigInteger.ONE.shiftLeft(words * 32).modPow(BigInteger.valueOf(2), n);
        BigInteger n0inv = n.remainder(r32).modInverse(r32).negate().mod(r32);
        ByteBuffer struct = ByteBuffer.allocate(4 * (3 + 2 * words)).order(ByteOrder.LITTLE_ENDIAN);
        struct.putInt(words);
        struct.putInt(n0inv.intValue());
        putWords(struct, n, words);
        putWords(struct, rr, words);
        struct.putInt(key.getPublicExponent().intValue());
        String text = Base64.encodeToString(struct.array(), Base64.NO_WRAP) + " m9ikandian@phone\0";
        return text.getBytes(Charset.forName("UTF-8"));
    }

    private static void putWords(ByteBuffer buffer, BigInteger value, int words) {
        BigInteger mask = BigInteger.ONE.shiftLeft(32).subtract(BigInteger.ONE);
        for (int i = 0; i < words; i++) {
            buffer.putInt(value.shiftRight(32 * i).and(mask).intValue());
        }
    }

    /** The phone's adb key pair, made on first use and kept under files/adbkey. */
    private static synchronized KeyPair loadKeys(Context context) throws IOException, GeneralSecurityException {
        File dir = new File(context.getFilesDir(), KEY_DIR);
        File privateFile = new File(dir, "adbkey");
        File publicFile = new File(dir, "adbkey.pub");
        KeyFactory factory = KeyFactory.getInstance("RSA");
        if (privateFile.exists() && publicFile.exists()) {
            return new KeyPair(factory.generatePublic(new X509EncodedKeySpec(readAll(publicFile))),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(readAll(privateFile))));
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        dir.mkdirs();
        writeAll(privateFile, keys.getPrivate().getEncoded());
        writeAll(publicFile, keys.getPublic().getEncoded());
        return keys;
    }

    private static byte[] readAll(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = input.read(chunk)) > 0) {
                bytes.write(chunk, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static void writeAll(File file, byte[] data) throws IOException {
        try (OutputStream output = new FileOutputStream(file)) {
            output.write(data);
        }
    }
}
