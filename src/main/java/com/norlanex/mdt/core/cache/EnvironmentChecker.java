/*
 * Runs a chain of device and runtime checks and reports through isCompromised whether any of them
 * fired. Each private check returns a boolean. Several checks catch their own failures and return
 * false, while runCommand, hasInstalledPackage and the file checks let exceptions reach
 * isCompromised, which turns any exception into a true result. The paths, commands and class,
 * field, property and package names the checks use are held as byte arrays. They are turned into
 * Strings with the platform default charset only at the point of use. No state is kept between
 * calls.
 */
package com.norlanex.mdt.core.cache;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import com.norlanex.mdt.sdk.util.IoUtils;
import com.norlanex.mdt.sdk.util.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 安全检查类，检测设备是否被设置代理、VPN、调试、root以及Xposed等环境
 */
public class EnvironmentChecker {

    /**
     * Each entry is concatenated with SU_NAME or BUSYBOX_NAME with no separator added, so any
     * separator must already be part of the entry.
     */
    private static byte[][] SEARCH_DIRS = new byte[][]{
            new byte[]{0x2f, 0x73, 0x79, 0x73, 0x74, 0x65, 0x6d, 0x2f, 0x62, 0x69, 0x6e, 0x2f},
            new byte[]{0x2f, 0x73, 0x79, 0x73, 0x74, 0x65, 0x6d, 0x2f, 0x78, 0x62, 0x69, 0x6e, 0x2f},
            new byte[]{0x2f, 0x73, 0x79, 0x73, 0x74, 0x65, 0x6d, 0x2f, 0x73, 0x62, 0x69, 0x6e, 0x2f},
            new byte[]{0x2f, 0x73, 0x62, 0x69, 0x6e, 0x2f},
            new byte[]{0x2f, 0x76, 0x65, 0x6e, 0x64, 0x6f, 0x72, 0x2f, 0x62, 0x69, 0x6e, 0x2f}
    };
    private static byte[] SU_NAME = new byte[]{0x73, 0x75};
    private static byte[] BUSYBOX_NAME = new byte[]{0x62, 0x75, 0x73, 0x79, 0x62, 0x6f, 0x78};

    /**
     * Whole command lines handed to Runtime.exec as one string, which exec splits on whitespace
     * into the program and its arguments.
     */
    private static byte[] WHICH_SU_CMD = new byte[]{0x77, 0x68, 0x69, 0x63, 0x68, 0x20, 0x73, 0x75};
    private static byte[] WHICH_BUSYBOX_CMD = new byte[]{
            0x77, 0x68, 0x69, 0x63, 0x68, 0x20, 0x62, 0x75, 0x73, 0x79, 0x62, 0x6f, 0x78};

    /**
     * hasFrameworkInStackTrace lowercases the stack trace before matching, so XPOSED_KEYWORD and
     * HOOK_KEYWORD can only match while they stay lower case.
     */
    private static byte[] XPOSED_KEYWORD = new byte[]{0x78, 0x70, 0x6f, 0x73, 0x65, 0x64};
    private static byte[] HOOK_KEYWORD = new byte[]{0x68, 0x6f, 0x6f, 0x6b};
    private static byte[] XPOSED_BRIDGE_CLASS = new byte[]{
            0x64, 0x65, 0x2e, 0x72, 0x6f, 0x62, 0x76, 0x2e, 0x61, 0x6e, 0x64, 0x72, 0x6f, 0x69, 0x64, 0x2e,
            0x78, 0x70, 0x6f, 0x73, 0x65, 0x64, 0x2e, 0x58, 0x70, 0x6f, 0x73, 0x65, 0x64, 0x42, 0x72, 0x69,
            0x64, 0x67, 0x65
    };
    private static byte[] DISABLE_HOOKS_FIELD = new byte[]{
            0x64, 0x69, 0x73, 0x61, 0x62, 0x6c, 0x65, 0x48, 0x6f, 0x6f, 0x6b, 0x73
    };
    private static byte[] XPOSED_INSTALLER_PKG = new byte[]{
            0x64, 0x65, 0x2e, 0x72, 0x6f, 0x62, 0x76, 0x2e, 0x61, 0x6e, 0x64, 0x72, 0x6f, 0x69, 0x64, 0x2e,
            0x78, 0x70, 0x6f, 0x73, 0x65, 0x64, 0x2e, 0x69, 0x6e, 0x73, 0x74, 0x61, 0x6c, 0x6c, 0x65, 0x72
    };

    /**
     * Run through runCommand by hasDebugProp, whose result is true only when the whole output
     * parses as the integer 1.
     */
    private static byte[] DEBUGGABLE_PROP_CMD = new byte[]{
            0x67, 0x65, 0x74, 0x70, 0x72, 0x6f, 0x70, 0x20, 0x72, 0x6f, 0x2e, 0x64, 0x65,
            0x62, 0x75, 0x67, 0x67, 0x61, 0x62, 0x6c, 0x65
    };
    /**
     * isTracerAttached replaces every '0' character in this path text with the current process id
     * before opening the file.
     */
    private static byte[] PROC_STATUS_PATH = new byte[]{
            0x2f, 0x70, 0x72, 0x6f, 0x63, 0x2f, 0x30, 0x2f, 0x73, 0x74, 0x61, 0x74, 0x75, 0x73
    };
    /**
     * Matched against each status line after that line is lowercased, so this key must stay lower
     * case to match.
     */
    private static byte[] TRACER_PID_KEY = new byte[]{
            0x74, 0x72, 0x61, 0x63, 0x65, 0x72, 0x70, 0x69, 0x64
    };

    /**
     * Loaded through the system class loader by hasSystemProxy, which looks up GET_PROPERTY_METHOD
     * on it as a method taking one String.
     */
    private static byte[] SYSTEM_CLASS_NAME = new byte[]{
            0x6a, 0x61, 0x76, 0x61, 0x2e, 0x6c, 0x61, 0x6e, 0x67, 0x2e, 0x53, 0x79, 0x73, 0x74, 0x65, 0x6d
    };
    private static byte[] GET_PROPERTY_METHOD = new byte[]{
            0x67, 0x65, 0x74, 0x50, 0x72, 0x6f, 0x70, 0x65, 0x72, 0x74, 0x79
    };

    /**
     * Property keys read by hasSystemProxy; the check fires if either value is non-empty and
     * differs from NULL_VALUE.
     */
    private static byte[] PROXY_HOST_KEY = new byte[]{
            0x68, 0x74, 0x74, 0x70, 0x2e, 0x70, 0x72, 0x6f, 0x78, 0x79, 0x48, 0x6f, 0x73, 0x74
    };
    private static byte[] PROXY_PORT_KEY = new byte[]{
            0x68, 0x74, 0x74, 0x70, 0x2e, 0x70, 0x72, 0x6f, 0x78, 0x79, 0x50, 0x6f, 0x72, 0x74
    };
    private static byte[] NULL_VALUE = new byte[]{0x6e, 0x75, 0x6c, 0x6c};

    /**
     * 检测设备是否被设置代理、VPN连接、调试、root或Xposed，任一命中即停止后续检测
     *
     * @param context Context，系统上下文
     * @return 任一检测命中或检测出错，返回true
     */
    public static boolean isCompromised(Context context) {
            // The network checks come first and the hook checks last. Because each line
            // short-circuits, reordering these lines changes which checks ever run on a device
            // that already fails an earlier one.
            boolean isCom = false;

            try {
                isCom = isCom || hasSystemProxy();
                isCom = isCom || hasVpnConnection(context);
                isCom = isCom || isAppDebuggable(context);
                isCom = isCom || hasDebugProp();
                isCom = isCom || isTracerAttached();
                // hasSuBinary and hasBusyboxBinary each return at the first existing file, and
                // hasBusyboxBinary runs only if hasSuBinary found nothing.
                isCom = isCom || hasSuBinary() || hasBusyboxBinary();
                // Any non-empty output counts as a hit. runCommand reads standard output only, so
                // text written to the error stream is ignored.
                isCom = isCom || !TextUtils.isEmpty(runCommand(new String(WHICH_SU_CMD)));
                isCom = isCom || !TextUtils.isEmpty(runCommand(new String(WHICH_BUSYBOX_CMD)));
                isCom = isCom || hasInstalledPackage(context, new String(XPOSED_INSTALLER_PKG));
                isCom = isCom || hasFrameworkInStackTrace();
                isCom = isCom || hasXposedBridge();
            } catch (Exception e) {
                Logger.error("check error", e);
                isCom = true;
            }

            return isCom;
    }

    private static boolean hasSuBinary() {
        String path;

        for (byte[] aBin : SEARCH_DIRS) {
            path = new String(aBin) + new String(SU_NAME);
            if (fileExists(path)) {
                return true;
            }
        }

        return false;
    }

    private static boolean hasBusyboxBinary() {
        String path;

        for (byte[] aBin : SEARCH_DIRS) {
            path = new String(aBin) + new String(BUSYBOX_NAME);
            if (fileExists(path)) {
                return true;
            }
        }

        return false;
    }

    private static boolean fileExists(String path) {
        File file = new File(path);
        return file.exists();
    }

    private static String runCommand(String command) throws IOException {
        StringBuilder cmdOut = new StringBuilder();
            // Failure to start the process throws an IOException to the caller: isCompromised then
            // reports true, while hasDebugProp reports false.
            Process process = Runtime.getRuntime().exec(command);

            InputStreamReader ipsReader = new InputStreamReader(process.getInputStream());
            BufferedReader buffReader = new BufferedReader(ipsReader);
            String strRes;
            // readLine strips line terminators and the lines are appended with no separator, so
            // multi-line output becomes one run-together string. The loop ends only when the
            // process closes its output.
            while ((strRes = buffReader.readLine()) != null) {
                cmdOut.append(strRes);
            }

            buffReader.close();
            // The exit code is never read, so a command that fails without printing anything
            // yields an empty result.
            process.destroy();
            return cmdOut.toString();
    }

    private static boolean hasInstalledPackage(Context context, String packageName) {
        boolean gotPkg = false;
            // Flag 0 requests basic PackageInfo only. The list is scanned linearly for an exact,
            // case-sensitive packageName match, stopping at the first hit.
            List<PackageInfo> pkgList = context.getPackageManager().getInstalledPackages(0);
            for (PackageInfo packageInfo : pkgList) {
                if (packageInfo.packageName.equals(packageName)) {
                    gotPkg = true;
                    break;
                }
            }
        return gotPkg;
    }

    private static boolean hasFrameworkInStackTrace() {
        try {
            // 故意触发异常，以便检查调用栈中是否带有hook框架
            Integer.valueOf(Arrays.toString(new byte[]{0x53, 0x42}));
        } catch (Exception e) {
            // Integer.valueOf cannot parse the bracketed text that Arrays.toString produces, so
            // this catch runs on each call. Its trace includes every caller frame and is
            // lowercased before the keyword searches.
            String stackTraceStr = stackTraceToString(e).toLowerCase();
             return stackTraceStr.contains(new String(HOOK_KEYWORD))
                    || stackTraceStr.contains(new String(XPOSED_KEYWORD));
        }

        return false;
    }

    private static boolean hasXposedBridge() {
        boolean hasBridge = false;
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            // Uses the system class loader. A missing class or field is logged through
            // Logger.error and leaves the result false.
            Class<?> bridge = classLoader.loadClass(new String(XPOSED_BRIDGE_CLASS));
            Field disableHooks = bridge.getDeclaredField(new String(DISABLE_HOOKS_FIELD));
            disableHooks.setAccessible(true);
            // hasBridge becomes true only after the static field has been found and read without
            // error; the field's value itself is ignored.
            disableHooks.get(null);
            hasBridge = true;
        } catch (Exception e) {
            Logger.error("SecurityCheck error", e);
        }

        return hasBridge;
    }

    private static String stackTraceToString(Throwable e) {
        if(e == null) {
            return "";
        } else {
            // Walks the whole cause chain; any UnknownHostException in it yields an empty string
            // instead of a trace.
            for(Throwable cause = e; cause != null; cause = cause.getCause()) {
                if(cause instanceof UnknownHostException) {
                    return "";
                }
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            // printStackTrace writes the message, every frame and any causes through the
            // PrintWriter into the StringWriter.
            e.printStackTrace(printWriter);
            printWriter.flush();
            return writer.toString();
        }
    }

    private static boolean isAppDebuggable(Context context) {
        boolean isDebuggable = false;
        try {
            // Tests the FLAG_DEBUGGABLE bit in this app's own ApplicationInfo flags, which follows
            // the app's manifest debuggable setting.
            if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                isDebuggable = true;
            }
        } catch (Exception e) {
            Logger.error("SecurityCheck error", e);
        }

        return isDebuggable;
    }

    private static boolean hasDebugProp() {
        boolean isDebug = false;
        try {
            String raw = runCommand(new String(DEBUGGABLE_PROP_CMD));
            // The output is parsed as a whole, so empty output or any extra text makes parseInt
            // throw. The empty catch turns that into false, and it does the same for an
            // IOException from runCommand.
            if (Integer.parseInt(raw) == 1) {
                isDebug = true;
            }
        } catch (Exception e) {}

        return isDebug;
    }

    private static boolean isTracerAttached() {
        boolean isTraced = false;
        FileInputStream ipsProc = null;
        InputStreamReader ipsReader = null;
        BufferedReader buffReader = null;
        try {
            int pid = android.os.Process.myPid();
            // For example, with pid 4021 each '0' in the path text becomes 4021. replaceAll treats
            // its first argument as a regular expression, and a single digit matches literally.
            String procPath = new String(PROC_STATUS_PATH)
                    .replaceAll(String.valueOf(0), String.valueOf(pid));
            File procFile = new File(procPath);
            ipsProc = new FileInputStream(procFile);
            ipsReader = new InputStreamReader(ipsProc);
            buffReader = new BufferedReader(ipsReader);

            String line;
            String targetLine = "";
            String tpKey = new String(TRACER_PID_KEY);
            while ((line = buffReader.readLine()) != null) {
                // Each line is lowercased before the contains test, and only the first matching
                // line is kept.
                if (line.toLowerCase().contains(tpKey)) {
                    targetLine = line;
                    break;
                }
            }

            ipsReader.close();
            buffReader.close();
            if (!TextUtils.isEmpty(targetLine)) {
                Matcher matcher = Pattern.compile("\\d+").matcher(targetLine);
                // Takes the first run of digits in that line, and any non-zero value marks the
                // process as traced; a value of 0, a missing line or a read failure leaves the
                // result false.
                if (matcher.find() && Integer.parseInt(matcher.group(0)) != 0) {
                    isTraced = true;
                }
            }

        } catch (Exception e) {
        } finally {
            // Runs on both the normal and the exceptional path, so the stream chain is closed even
            // when reading or parsing throws.
            IoUtils.closeQuietly(buffReader);
            IoUtils.closeQuietly(ipsProc);
            IoUtils.closeQuietly(ipsReader);
        }

        return isTraced;
    }

    private static boolean hasSystemProxy() {
        boolean hasProxy = false;
        try {
            ClassLoader classLoader = ClassLoader.getSystemClassLoader();
            Class<?> sysClass = classLoader.loadClass(new String(SYSTEM_CLASS_NAME));
            // Finds the one-String-argument method named by GET_PROPERTY_METHOD and invokes it
            // with a null receiver, so it must be static. String.valueOf then makes each result
            // non-null text.
            Method getPropertyMethod = sysClass.getMethod(new String(GET_PROPERTY_METHOD),
                    new Class[]{String.class});
            String proxyHost = String.valueOf(getPropertyMethod.invoke(null,
                    new Object[]{new String(PROXY_HOST_KEY)}));
            String proxyPort = String.valueOf(getPropertyMethod.invoke(null,
                    new Object[]{new String(PROXY_PORT_KEY)}));
            // && binds tighter than ||, so this reads as (host set) || (port set), where set means
            // non-empty and not equal to NULL_VALUE. For example, an empty host with a port value
            // other than NULL_VALUE still returns true.
            hasProxy = !TextUtils.isEmpty(proxyHost) && !proxyHost.equals(new String(NULL_VALUE))
                    || !TextUtils.isEmpty(proxyPort) && !proxyPort.equals(new String(NULL_VALUE));
        } catch (Exception e) {
            Logger.error("SecurityCheck error", e);
        }

        return hasProxy;
    }

    private static boolean hasVpnConnection(Context context) {
        // From API 23 ConnectivityManager is queried directly, API 16 to 22 fall back to interface
        // names, and older versions always report no VPN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ConnectivityManager cm
                        = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm == null) {
                    return false;
                } else {
                    Network[] networks = cm.getAllNetworks();
                    NetworkCapabilities caps;
                    for (Network net : networks) {
                        caps = cm.getNetworkCapabilities(net);
                        // A network counts only if it has VPN transport and lacks NOT_VPN, and the
                        // first such network returns true. Any Throwable in this branch is logged
                        // and treated as no VPN.
                        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            if (!caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)) {
                                return true;
                            }
                        }
                    }

                    return false;
                }
            } catch (Throwable e) {
                Logger.error("Failed collecting ivc data", e);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            List<String> names = new ArrayList<>();

            try {
                for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                    if (ni.isUp()) {
                        names.add(ni.getName());
                    }
                }

                // Only interfaces that are up are collected, and only the exact name tun0 counts.
                return names.contains("tun0");
            } catch (Exception e) {
                Logger.error("SecurityCheck error", e);
                return false;
            }
        } else {
            return false;
        }
    }
}
