package stubserver;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;

/** Dates as the protocol carries them: yyyyMMdd and HHmmss integers, in China time. */
final class Dates {
    static final ZoneId CHINA = ZoneId.of("Asia/Shanghai");
    private static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");

    private Dates() {}

    static int today() { return toInt(LocalDate.now(CHINA)); }

    static LocalDateTime now() { return LocalDateTime.now(CHINA); }

    static int toInt(LocalDate d) { return Integer.parseInt(d.format(YMD)); }

    static LocalDate of(int yyyymmdd) { return LocalDate.parse(String.format("%08d", yyyymmdd), YMD); }

    static int plusDays(int yyyymmdd, int days) { return toInt(of(yyyymmdd).plusDays(days)); }

    /** Key of the bar a daily bar belongs to: 3 day, 4 week, 5 month, 6 year. */
    static int periodKey(int yyyymmdd, int period) {
        switch (period) {
            case 4: {
                LocalDate d = of(yyyymmdd);
                return d.get(IsoFields.WEEK_BASED_YEAR) * 100 + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
            }
            case 5: return yyyymmdd / 100;
            case 6: return yyyymmdd / 10000;
            default: return yyyymmdd;
        }
    }
}
