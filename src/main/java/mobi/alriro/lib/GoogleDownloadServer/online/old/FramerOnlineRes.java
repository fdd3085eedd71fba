/*
 * Maps a numeric frame id and a 1-based position to a Firebase Storage download URL for a PNG
 * whose object path is framers/<id>/<position>.png. getFramerPath is the only public entry: it
 * switches on the id to one private per-id method, which fills that id's list the first time it is
 * asked and then reads the entry at position minus one. The 26 lists are per-instance state that
 * last as long as the object, so this class's code fills each one at most once per instance and
 * later calls only read it. Ids without a case give an empty string, while a position outside 1 to
 * the list's size makes List.get throw IndexOutOfBoundsException.
 */
package mobi.alriro.lib.GoogleDownloadServer.online.old;

import java.util.ArrayList;
import java.util.List;

/**
 * No constructor logic is shown, so every list starts empty when the object is built; the first
 * lookup for an id pays the cost of building its URLs, and later lookups on the same instance
 * reuse them.
 */
public class FramerOnlineRes {
    /**
     * One lazily filled URL list per supported id. The number in each field name matches the
     * switch case that reads it, and the gaps (9 to 13, 15 to 19, 24, 32, 34, 39 and 40) have
     * neither a list nor a case.
     */
    List<String> framer1 = new ArrayList<>();
    List<String> framer2 = new ArrayList<>();
    List<String> framer3 = new ArrayList<>();
    List<String> framer4 = new ArrayList<>();
    List<String> framer5 = new ArrayList<>();
    List<String> framer6 = new ArrayList<>();
    List<String> framer7 = new ArrayList<>();
    List<String> framer8 = new ArrayList<>();
    List<String> framer14 = new ArrayList<>();
    List<String> framer20 = new ArrayList<>();
    List<String> framer21 = new ArrayList<>();
    List<String> framer22 = new ArrayList<>();
    List<String> framer23 = new ArrayList<>();
    List<String> framer25 = new ArrayList<>();
    List<String> framer26 = new ArrayList<>();
    List<String> framer27 = new ArrayList<>();
    List<String> framer28 = new ArrayList<>();
    List<String> framer29 = new ArrayList<>();
    List<String> framer30 = new ArrayList<>();
    List<String> framer31 = new ArrayList<>();
    List<String> framer33 = new ArrayList<>();
    List<String> framer35 = new ArrayList<>();
    List<String> framer36 = new ArrayList<>();
    List<String> framer37 = new ArrayList<>();
    List<String> framer38 = new ArrayList<>();
    List<String> framer41 = new ArrayList<>();
    /**
     * The id picks the list and the 1-based pos picks the entry. For example, getFramerPath(20, 3)
     * goes to initFramer20, which shifts pos to index 2 and returns the third URL, the one whose
     * object path ends in 20%2F3.png. The switch checks the id, and only List.get inside the
     * chosen method checks pos.
     */
    public String getFramerPath(int id, int pos){

        // Each case returns directly, so none falls through to the next. A new id needs a field, a
        // private method and a case here, all kept in step by hand.
        switch (id){
            case 1:
                return initFramer1(pos);
            case 2:
                return initFramer2(pos);
            case 3:
                return initFramer3(pos);
            case 4:
                return initFramer4(pos);
            case 5:
                return initFramer5(pos);
            case 6:
                return initFramer6(pos);
            case 7:
                return initFramer7(pos);
            case 8:
                return initFramer8(pos);
            case 14:
                return initFramer14(pos);
            case 20:
                return initFramer20(pos);
            case 21:
                return initFramer21(pos);
            case 22:
                return initFramer22(pos);
            case 23:
                return initFramer23(pos);
            case 25:
                return initFramer25(pos);
            case 26:
                return initFramer26(pos);
            case 27:
                return initFramer27(pos);
            case 28:
                return initFramer28(pos);
            case 29:
                return initFramer29(pos);
            case 30:
                return initFramer30(pos);
            case 31:
                return initFramer31(pos);
            case 33:
                return initFramer33(pos);
            case 35:
                return initFramer35(pos);
            case 36:
                return initFramer36(pos);
            case 37:
                return initFramer37(pos);
            case 38:
                return initFramer38(pos);
            case 41:
                return initFramer41(pos);
            // Unmatched ids, such as 9, 0 or any negative value, break out to the empty-string
            // return below instead of throwing.
            default:
                break;
        }
        // An unknown id yields an empty string, not null, so a caller that only checks for null
        // will pass this value on as if it were a URL.
        return "";
    }

    /**
     * Serves id 1 with two entries, so the valid pos values are 1 and 2.
     */
    private String initFramer1(int pos){
        // Converts the 1-based position to a list index. Pos 1 becomes 0, while pos 0 becomes -1,
        // which List.get rejects with IndexOutOfBoundsException. Every per-id method below repeats
        // this shift.
        pos = pos - 1;
        // The list is filled only while it is empty, so repeat calls on the same instance do not
        // append duplicate URLs, and the mapping from index to file stays fixed.
        if(framer1.size() == 0 || framer1 == null){
            // Entries are added in file order, so index k holds the object named k+1.png under the
            // id's folder. The folder separators in the object path are URL-encoded as %2F.
            framer1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F1%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            // The alt=media query makes the Firebase Storage endpoint return the file content
            // rather than its JSON metadata, and the token parameter carries the download token
            // the endpoint checks before serving it.
            framer1.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F1%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // Throws IndexOutOfBoundsException when pos was above the list size; for example, pos 3
        // here becomes index 2 in a two-entry list.
        return framer1.get(pos);
    }

    /**
     * Id 2 has four entries, so pos may run from 1 to 4.
     */
    private String initFramer2(int pos){
        pos = pos - 1;
        if(framer2.size() == 0 || framer2 == null){
            framer2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F2%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F2%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F2%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer2.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F2%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // getFramerPath(2, 4) reads index 3, the URL ending in 2%2F4.png.
        return framer2.get(pos);
    }

    /**
     * Id 3 uses the same lazy fill with two URLs, so pos must be 1 or 2.
     */
    private String initFramer3(int pos){
        pos = pos - 1;
        if(framer3.size() == 0 || framer3 == null){
            framer3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F3%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer3.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F3%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer3.get(pos);
    }

    /**
     * Id 4 holds two URLs, so pos must be 1 or 2.
     */
    private String initFramer4(int pos){
        pos = pos - 1;
        if(framer4.size() == 0 || framer4 == null){
            framer4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F4%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer4.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F4%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer4.get(pos);
    }

    /**
     * Id 5 holds two URLs, so pos must be 1 or 2.
     */
    private String initFramer5(int pos){
        pos = pos - 1;
        if(framer5.size() == 0 || framer5 == null){
            framer5.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F5%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer5.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F5%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer5.get(pos);
    }

    /**
     * Id 6 has a single entry, so pos 1 is its only valid position.
     */
    private String initFramer6(int pos){
        pos = pos - 1;
        if(framer6.size() == 0 || framer6 == null){
            framer6.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F6%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // For pos 2 the index is 1 against a size of 1, so the call throws instead of returning a
        // URL.
        return framer6.get(pos);
    }

    /**
     * Id 7 has three entries, so pos runs from 1 to 3.
     */
    private String initFramer7(int pos){
        pos = pos - 1;
        if(framer7.size() == 0 || framer7 == null){
            framer7.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F7%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer7.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F7%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer7.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F7%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer7.get(pos);
    }

    /**
     * Id 8 has one entry, so only pos 1 returns a URL.
     */
    private String initFramer8(int pos){
        pos = pos - 1;
        if(framer8.size() == 0 || framer8 == null){
            framer8.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F8%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer8.get(pos);
    }

    /**
     * Id 14 also holds one entry, reachable only with pos 1.
     */
    private String initFramer14(int pos){
        pos = pos - 1;
        if(framer14.size() == 0 || framer14 == null){
            framer14.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F14%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer14.get(pos);
    }

    /**
     * Id 20 has four entries; the worked call getFramerPath(20, 3) ends here at index 2.
     */
    private String initFramer20(int pos){
        pos = pos - 1;
        if(framer20.size() == 0 || framer20 == null){
            framer20.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F20%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer20.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F20%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer20.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F20%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer20.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F20%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // The first call for id 20 both fills the list and reads from it, so it costs more than
        // later calls, which only read.
        return framer20.get(pos);
    }

    /**
     * Id 21 holds two entries, so pos must be 1 or 2.
     */
    private String initFramer21(int pos){
        pos = pos - 1;
        if(framer21.size() == 0 || framer21 == null){
            framer21.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F21%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer21.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F21%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer21.get(pos);
    }

    /**
     * Id 22 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer22(int pos){
        pos = pos - 1;
        if(framer22.size() == 0 || framer22 == null){
            framer22.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F22%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer22.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F22%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer22.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F22%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer22.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F22%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer22.get(pos);
    }

    /**
     * Id 23 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer23(int pos){
        pos = pos - 1;
        if(framer23.size() == 0 || framer23 == null){
            framer23.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F23%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer23.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F23%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer23.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F23%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer23.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F23%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer23.get(pos);
    }

    /**
     * Id 25 has three entries, so pos 4 already fails in get.
     */
    private String initFramer25(int pos){
        pos = pos - 1;
        if(framer25.size() == 0 || framer25 == null){
            framer25.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F25%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer25.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F25%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer25.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F25%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer25.get(pos);
    }

    /**
     * Id 26 holds one entry, so only pos 1 is valid.
     */
    private String initFramer26(int pos){
        pos = pos - 1;
        if(framer26.size() == 0 || framer26 == null){
            framer26.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F26%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer26.get(pos);
    }

    /**
     * Id 27 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer27(int pos){
        pos = pos - 1;
        if(framer27.size() == 0 || framer27 == null){
            framer27.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F27%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer27.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F27%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer27.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F27%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer27.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F27%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer27.get(pos);
    }

    /**
     * Id 28 has three entries, so pos runs from 1 to 3.
     */
    private String initFramer28(int pos){
        pos = pos - 1;
        if(framer28.size() == 0 || framer28 == null){
            framer28.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F28%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer28.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F28%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer28.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F28%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer28.get(pos);
    }

    /**
     * Id 29 holds four entries, so pos runs from 1 to 4. It fills when the list is empty, as the
     * other methods do.
     */
    private String initFramer29(int pos){
        pos = pos - 1;
        if(framer29.size() == 0){
            framer29.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F29%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer29.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F29%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer29.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F29%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer29.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F29%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer29.get(pos);
    }

    /**
     * Id 30 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer30(int pos){
        pos = pos - 1;
        if(framer30.size() == 0 || framer30 == null){
            framer30.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F30%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer30.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F30%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer30.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F30%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer30.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F30%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer30.get(pos);
    }

    /**
     * Id 31 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer31(int pos){
        pos = pos - 1;
        if(framer31.size() == 0 || framer31 == null){
            framer31.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F31%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer31.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F31%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer31.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F31%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer31.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F31%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer31.get(pos);
    }

    /**
     * Id 33 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer33(int pos){
        pos = pos - 1;
        if(framer33.size() == 0 || framer33 == null){
            framer33.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F33%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer33.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F33%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer33.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F33%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer33.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F33%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer33.get(pos);
    }

    /**
     * Id 35 holds four entries, so pos runs from 1 to 4.
     */
    private String initFramer35(int pos){
        pos = pos - 1;
        if(framer35.size() == 0 || framer35 == null){
            framer35.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F35%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer35.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F35%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer35.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F35%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer35.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F35%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer35.get(pos);
    }

    /**
     * Id 36 has the largest list, with five entries, so pos may run from 1 to 5.
     */
    private String initFramer36(int pos){
        pos = pos - 1;
        if(framer36.size() == 0 || framer36 == null){
            framer36.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F36%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer36.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F36%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer36.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F36%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer36.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F36%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer36.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F36%2F5.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // getFramerPath(36, 5) reads index 4 here, the URL ending in 36%2F5.png, while pos 6 would
        // throw.
        return framer36.get(pos);
    }

    /**
     * Id 37 holds two entries, so pos must be 1 or 2.
     */
    private String initFramer37(int pos){
        pos = pos - 1;
        if(framer37.size() == 0 || framer37 == null){
            framer37.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F37%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer37.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F37%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer37.get(pos);
    }

    /**
     * Id 38 holds two entries, so pos must be 1 or 2.
     */
    private String initFramer38(int pos){
        pos = pos - 1;
        if(framer38.size() == 0 || framer38 == null){
            framer38.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F38%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer38.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F38%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        return framer38.get(pos);
    }

    /**
     * Id 41 is the highest id in the switch and holds four entries, so pos runs from 1 to 4.
     */
    private  String initFramer41(int pos){
        pos = pos - 1;
        if(framer41.size() == 0 || framer41 == null){
            framer41.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F41%2F1.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer41.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F41%2F2.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer41.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F41%2F3.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
            framer41.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/framers%2F41%2F4.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        }
        // Returns the stored string as it is. The URL text is fixed in this source and is not
        // fetched or rebuilt at run time, so a changed object path or token means editing the
        // string literal in the matching method.
        return framer41.get(pos);
    }
}
