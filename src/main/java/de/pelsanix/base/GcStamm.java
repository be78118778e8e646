package de.pelsanix.base;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

public class GcStamm {
    private static String      PATH            = "/data/data/de.pelsanix.gamescom/pro/";
    private static boolean     initDone        = false;
    private static Vector      ausV;
    private static String[]    prodBezA;

    private static String      messeId         = null;

    private static Hashtable   hallenHT;
    private static Vector      rahmPrgV;

    private static GcNet       net             = null;

    public static void setNet(GcNet _net) {
        if (_net != null) {
            net = _net;
        }
    }

    public static void setInitDone( boolean _initDone ) {
        initDone = _initDone;
    }

    /**
     * Muss immer gerufen werden, wenn Stammdaten angefordert werden.
     * 
     * Initialiserung erfolgt beim ersten Aufruf. Weitere Aufrufe machen nichts
     */

    public synchronized static void checkInit() {

        GcUtil.Log("initDone ---------->" + initDone);
        if (!initDone) {
            // The flag is set before any loading, so the getHalle() calls made while loading
            // return at once instead of re-entering the load. It also means a load that throws
            // part way is never retried unless setInitDone(false) is called.
            initDone = true;

            // Discards any previous network so that getNet() below builds and loads a fresh one.
            net = null;
            GcUtil.Log("GcStamm.checkInit");

            hallenHT = new Hashtable();
            int i = 1;
            boolean ende = false;
            // Halls are read as HallenId1, HallenId2, … up to the first empty value. A gap in the
            // numbering ends the list.
            while (!ende) {
                GcResource.getGCR();
                String hallenId = GcResource.getConfig("HallenId" + i);
                ende = (hallenId.length() == 0);
                if (!ende)
                    hallenHT.put(hallenId, new GcHalle(hallenId));
                i++;
            }

            loadBoundingBoxHT();
            loadDataStamm();

            // The event list comes from the CSV "E" rows. The resource texts are used only when
            // the CSV has none.
            if (rahmPrgV.size() < 1) { // deprecated
                getRahmenVectorDeprecated();
            }

            getNet();

            GcUtil.Log("GcStamm.checkInit done");

        }
    }

    public static Vector getAllAusListV(){
        checkInit();
        return ausV;
    }

    public static Vector getRahmenProgrammV() {
        checkInit();
        return rahmPrgV;
    }

    /**
     * After this, ausV stays null. checkInit() does not reload it while initDone is true.
     */
    public static void releasAusV() {
        if (ausV != null) {
            ausV.clear();
            ausV = null;
        }
    }

    /**
     * Holt alle Aussteller, die auf der Merkliste stehen
     * 
     * @param merkliste
     *            Merkliste
     * @return Liste aller Aussteller, die auf der Merkliste stehen
     */

    public static List<GcAussteller> getAusListFromMerkliste( List<String> merkliste) {
        checkInit();
        List<GcAussteller> ausList = new ArrayList<GcAussteller>();
        for (Enumeration e = ausV.elements(); e.hasMoreElements();) {
            GcAussteller aus = (GcAussteller) e.nextElement();
            // Merkliste entries are compared with the text form of each exhibitor's AufUid. The
            // result keeps the order of ausV, not of the merkliste.
            if ( merkliste.contains(String.valueOf(aus.getAufUid()))){
                ausList.add(aus);
            }
        }
        return ausList;
    }

    /**
     * Holt den Dateinamen, der die Daten einer Halle enthält
     * 
     * @param hallenId
     *            Die Halle
     * @param extension
     *            Die Endung, die der Dateiname haben soll
     * @return Dateiname als String
     */

    public static String getHallenIdFilename( String hallenId, String extension) {
        GcUtil.Log("Stamm.getHallenIdFilename()-------> " + "/" + getMesseId() + "_" + hallenId + extension);
        // Example: messe id "m1", hall "5", extension ".bbx" gives "/m1_5.bbx".
        return ("/" + getMesseId() + "_" + hallenId + extension);
    }

    /**
     * Holt die ID der Messe als String
     * 
     * @return MesseID
     */

    private static String getMesseId() {
        // The ID is read fresh from GcGlobalArguments on every call. The cached field is
        // overwritten each time.
        messeId = GcGlobalArguments.getMesseinfo().getMesseid();
        return messeId;
    }

    public synchronized static GcNet getNet() {
        if (net == null) {
            net = new GcNet();
            net.loadDataNet();
        }
        return net;
    }

    /**
     * Holt eine Halle anhand ihrer ID.
     * 
     * @return Das Hallenobjekt oder null
     */
    public static GcHalle getHalle( String halleId) {
        checkInit();
        return (GcHalle) hallenHT.get(halleId);
    }

    /**
     * Holt den Dateinamen
     * 
     * @return Dateiname als String
     */
    public static String getMesseIdFilename(String extension) {
        return ("/" + getMesseId() + extension);
    }

    /**
     * Listet alle vorkommenden Produktbezeichnungen, optional gefiltert nach
     * Halle und Standnummer
     * 
     * @param halleId
     *            Filter für die Halle
     * @param snr1
     *            Filter für die Standnummer
     * @return Sortierte Liste der Bezeichnungen
     */

    public static List<String> getProdBezFilteredA(String halleId, String snr1){

        boolean filterHalleId = (GcUtil.StringNull(halleId) ? false : true);
        boolean filterSnr = (GcUtil.StringNull(snr1) ? false : true);
        // The Hashtable only removes duplicates; the dummy value is never read.
        Hashtable prodBezHT = new Hashtable(300);
        Integer dummy = new Integer(0);
        // Reads ausV without checkInit(), so initialisation must already have happened or this
        // throws on a null ausV.
        GcUtil.Log("ausV.size=" + ausV.size());
        for (int i = 0; i < ausV.size(); i++) {
            GcAussteller aus = (GcAussteller) ausV.elementAt(i);
            // An empty or null filter argument disables that filter. Hall and stand number must
            // match exactly.
            if ((!filterHalleId || aus.getHalleId().equals(halleId)) && (!filterSnr || aus.getStdnr1().equals(snr1))) {
                Vector prodList = aus.getProdBezList();
                GcUtil.Log("prodList.size=" + prodList.size());
                for (int k = prodList.size(); --k >= 0;) {
                    String prodBez = (String) prodList.elementAt(k);
                    if (!prodBezHT.containsKey(prodBez))
                        prodBezHT.put(prodBez, dummy);
                }
            }
        }
        GcUtil.Log("prodBezHT.size=" + prodBezHT.size());
        List<String> prodBezFilteredA = new ArrayList<String>();
        for (Enumeration e = prodBezHT.keys(); e.hasMoreElements();) {
            prodBezFilteredA.add((String) e.nextElement());
        }
        strSort(prodBezFilteredA);
        return prodBezFilteredA;
    }

    /**
     * Liest mit GcReadCsv Bounding Boxes ein und ergänzt die Hallenobjekte in
     * der hallenHT.
     * 
     */
    private static void loadBoundingBoxHT() {
        // The file is PATH + messeId + "/" + messeId + ".bbx". Example: messe id "m1" gives PATH +
        // "m1/m1.bbx".
        GcUtil.Log("loadBoundingBoxHT -------> path = " + PATH + getMesseId() + getMesseIdFilename(".bbx"));
        GcReadCsv rc = new GcReadCsv(PATH + getMesseId(),getMesseIdFilename(".bbx"));

        try {
            GcBoundingBox bbox;
            while (rc.readLine()) {
                // Rows whose first column names no known hall are skipped. Columns 1 to 4 are read
                // as floats.
                GcHalle halle = getHalle(rc.getCol(0));
                if (halle != null) {
                    bbox = new GcBoundingBox();
                    bbox.setCuboid(rc.getColFloat(1), rc.getColFloat(2), rc.getColFloat(3), rc.getColFloat(4));
                    halle.addBoundingBox(bbox);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        rc.close();
    }

//##########Rahmenprogramm auslesen
private static void getRahmenVectorDeprecated() {
    // --------------------------------------------------------------------------------------------
    GcResource.getGCR();
    String nr = GcResource.getText("RahmAnzZeilen");
    GcUtil.Log("There are " + nr + " supporting programes");
    // The row count must be numeric. Otherwise NumberFormatException leaves checkInit() with
    // initDone already true.
    int sum = Integer.parseInt(nr);
    for (int zeile = 1; zeile <= sum; zeile++) {
        GcRahmenprogramm ra = new GcRahmenprogramm();
        for (int spalt = 1; spalt < 7; spalt++) {
            // Keys run Z<row>S<col> with columns 1 to 6. An empty text is stored as null.
            String tmp = GcResource.getText("Z" + zeile + "S" + spalt);
            if (tmp.length() == 0)
                tmp = null;
            switch (spalt) {
                case 1:
                    ra.setDatum(tmp);
                    break;
                case 2:
                    ra.setUhrzeit(tmp);
                    break;
                case 3:
                    ra.setVeranstaltung(tmp);
                    break;
                case 4:
                    ra.setRedner(tmp);
                    break;
                case 5:
                    ra.setFirma(tmp);
                    break;
                case 6:
                    ra.setPlatzierung(tmp);
                    break;
                default:
                    // fail over....
                    GcUtil.Log("SB!!!");
            }
        }
        if (ra != null) {
            rahmPrgV.add(ra);
        }
    }
    // --------------------------------------------------------------------------------------------

}

    /**
     * Importiert Produktgruppen, Aussteller und Rahmenprogramm aus der
     * CSV-Datei
     * 
     * Stamm.prodBezA bekommt die eindeutigen Produktbezeichnungen Stamm.ausV
     * bekommt die Aussteller
     */
    private static void loadDataStamm() {
        GcUtil.Log("loadDataStamm");
        GcUtil.Log("loadDataStamm -------> path = " + PATH + getMesseId() + getMesseIdFilename(".mob"));
        GcReadCsv rc = new GcReadCsv(PATH + getMesseId() , getMesseIdFilename(".mob"));

        GcAussteller aus = null;
        boolean isDe = GcGlobalArguments.isDe();
        GcUtil.Log("Sprache ---------> De? "+ isDe);
        Hashtable prodHT = new Hashtable(1200);

        ausV=new Vector();
        rahmPrgV = new Vector();

        try {
            // Record types are read in file order. "P" rows must come before the "AP" rows that
            // refer to them, or those products are dropped. An "AP" row attaches to the most
            // recent "A" row. Unknown types are ignored.
            locRead: while (rc.readLine()) {
                String typ = rc.getCol(0);
                if (typ.equals("AP")) { // Aussteller-Produkt
                    // Zum Produkt passende Beschreibung suchen
                    String prodBez = (String) prodHT.get(rc.getCol(1));
                    if (aus != null && prodBez != null)
                        aus.addProdBez(prodBez);
                } else if (typ.equals("A")) {
                    // aus is replaced even when the exhibitor is rejected below. Following "AP"
                    // rows then go to that rejected object and not to the previous exhibitor.
                    aus = new GcAussteller(rc);
                    String adressebez = aus.getAdressebez();

                    if (adressebez != null && adressebez.length() > 0) {
                        ausV.addElement(aus);

                    } else {
                        // Aussteller ohne Adressbezeichnung nicht aufnehmen
                        continue locRead;
                    }
                } else if (typ.equals("P")) {
                    // The product ID maps to the German label in column 2 or the other-language
                    // label in column 3. Only one language is kept per load.
                    prodHT.put(rc.getCol(1), (isDe ? rc.getCol(2) : rc.getCol(3)));
                } else if (typ.equals("E")) {
                    GcRahmenprogramm ram = new GcRahmenprogramm(rc);
                    rahmPrgV.addElement(ram);
                }
            } // while
        } // try
        catch (Exception e) {
        	GcUtil.Log("loadDataStamm: exception haut raus .....");
            e.printStackTrace();
        }
        rc.close();
        GcUtil.Log("sort Prod&Aus");

        // Produktbezeichnungen aus Hashtable holen / sortieren
        prodBezA = new String[prodHT.size()];
        int i=0;
        // These are the table's values, not its keys. Two product IDs with the same label give
        // that label twice in prodBezA.
        for (Enumeration e = prodHT.elements(); e.hasMoreElements();) 
            prodBezA[i++]=(String) e.nextElement();
        strSort(prodBezA);
        GcUtil.Log("ausV_vorSort.size="+ausV.size());    
        
        GcUtil.Log("prodBezA.length="+prodBezA.length);
        GcUtil.Log("ausV.size="+ausV.size());    
        GcUtil.Log("loadDataStamm done");
    }

    /**
     * Lie die Aussteller eines bestimmmten Standes als Vektor aus
     * 
     * @param stand
     *            Der Stand von dem die Aussteller gelistet werden
     *            sollen
     * @return Vektor als Aussteller-Objekten
     */

    public static Vector<GcAussteller> getAuslistfromStdid( GcStand stand){
        checkInit();
        Vector<GcAussteller> ausList = new Vector<GcAussteller>();
        for (int i = 0; i < ausV.size(); i++) {
            boolean matches = true;
            GcAussteller aus = (GcAussteller) ausV.elementAt(i);
            if (matches && !aus.getHalleId().equals(stand.getHalleId()))
                matches = false;
            // Hall IDs must match exactly; stand IDs are compared case-insensitively.
            if (matches && !aus.getStdId().equalsIgnoreCase(stand.getStdId()))
                matches = false;
            if (matches)
                ausList.addElement(aus);
        }
        return ausList;
    }

    /**
     * Sucht einen Aussteller anhand der AufUid.
     * 
     * @param aufUid
     *            Die AufUid des zu suchenden Ausstellers
     * @return Der gesuchte Aussteller. Null, wenn die aufUid nicht in der ausV
     *         gefunden wurde
     */

    public static GcAussteller getAusFromAufUid(String aufUid){
        checkInit();
        for (Enumeration e = ausV.elements(); e.hasMoreElements();) {
            GcAussteller aus = (GcAussteller) e.nextElement();
            // Compares the text form of the exhibitor's AufUid. The first match in ausV is
            // returned.
            if (aufUid.equals(String.valueOf(aus.getAufUid())))
                return aus;
        }
        return null;
    }

    /**
     * Erstellt eine Liste der Aussteller, gefiltert nach vorgegebenen Daten
     * 
     * @param ausMatch
     *            Filterung des Ausstellernamens
     * @param filterHalleText
     *            Anzeigetext der Halle
     * @param filterSnrText
     *            Standnummer
     * @param filterProdText
     *            Produktbezeichnung
     * @return Vektor mit den Ausstellern, die auf die Daten zutreffen oder
     *         komplett, falls keine Daten ausgewählt wurden
     */

    public static Vector getAusListV(String ausMatch, String filterHalleText, String filterSnrText, String filterProdText) {
        checkInit();

        Vector ausList = new Vector();

        // Accepts either a hall display text or a hall ID, since unmatched text passes through
        // unchanged.
        String halleId=getHalleIdFromText(filterHalleText);
        boolean filterAusName = (GcUtil.StringNull(ausMatch) ? false : true);
        boolean filterHalleName = (GcUtil.StringNull(halleId) ? false : true);
        boolean filterStandName = (GcUtil.StringNull(filterSnrText) ? false : true);
        boolean filterProdName = (GcUtil.StringNull(filterProdText) ? false : true);
        // The name filter is a case-insensitive substring match on getAdressebez1(). The product
        // filter needs an exact label match. With all filters empty, every exhibitor is returned.
        String ausMatchU = (filterAusName ? ausMatch.toUpperCase() : null);

        for (int i = 0; i < ausV.size(); i++) {
            boolean matches = true;
            GcAussteller aus = (GcAussteller) ausV.elementAt(i);
            if (matches && filterAusName && aus.getAdressebez1().toUpperCase().indexOf(ausMatchU) < 0)
                matches = false;
            if (matches && filterHalleName && !aus.getHalleId().equals(halleId))
                matches = false;
            if (matches && filterStandName && !aus.getStdnr1().equals(filterSnrText))
                matches = false;
            if (matches && filterProdName) {
                matches = false;
                Vector prodList = aus.getProdBezList();
                for (int k = prodList.size(); !matches && --k >= 0;)
                    matches |= ((String) prodList.elementAt(k)).equals(filterProdText);
            }
            if (matches)
                ausList.addElement(aus);
        }
        return ausList;
    }

    public static Map<String,String> getHallenTextList() {
        checkInit();
        
        Map<String,String> hallenText= new HashMap<String, String>();
        Set keySet = hallenHT.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            // The hall with key "gpkp" is always left out of this list.
            if(!"gpkp".equals(key)){
                hallenText.put(((GcHalle) hallenHT.get(key)).getHalleId(),((GcHalle) hallenHT.get(key)).getHalleText());
            }
        }
        ValueComparator bvc =  new ValueComparator(hallenText);
        TreeMap<String,String> sorted_map = new TreeMap<String,String>(bvc);
        sorted_map.putAll(hallenText);
        return sorted_map;
    }
    

    public static String getHalleIdFromText(String halleText) {
        checkInit();
        // Returns the argument itself when no hall text matches, including null or empty input.
        String halleId=halleText;
        if(halleText!=null && halleText.length()>0){
        for (Enumeration e=hallenHT.elements(); e.hasMoreElements();) {
            GcHalle h = (GcHalle) e.nextElement();
            if(halleText.equals(h.getHalleText())){
                halleId= h.getHalleId();
                break;
            }
        }
        }
        return halleId;
    }


    public static List<String> getSnrList(String halleId, String snrMatch, boolean onlySnrGang) {
        checkInit();
        Hashtable snrHT = new Hashtable(100);
        boolean filterHal = (GcUtil.StringNull(halleId) ? false : true);
        boolean filterStd = (GcUtil.StringNull(snrMatch) ? false : true);
        Integer dummy = new Integer(0);
        for (Enumeration e = ausV.elements(); e.hasMoreElements();) {
            GcAussteller aus = (GcAussteller) e.nextElement();
            String snr = aus.getStdnr1();
            // With onlySnrGang, a stand number is reduced to its first character. Example: "A12"
            // becomes "A- ...", giving one entry per aisle letter.
            if (onlySnrGang && snr.length() > 0) {
                snr = snr.substring(0, 1) + "- ...";
            }
            // The substring filter is applied to the reduced value when onlySnrGang is set. Empty
            // stand numbers are never listed.
            if ((filterHal && !aus.getHalleId().equals(halleId)) || (filterStd && snr.indexOf(snrMatch) < 0)) {
                continue;
            }
            if (snr.length() > 0 && !snrHT.containsKey(snr))
                snrHT.put(snr, dummy);
        }

        List<String> snrA = new ArrayList<String>();
        for (Enumeration e = snrHT.keys(); e.hasMoreElements();) {
            snrA.add((String) e.nextElement());
        }
        strSort(snrA);
        GcUtil.Log("getSnrListFromHalleId: #="+snrA.size());
        return snrA;
    }

    public static String getStdIdFromSnr1(String halleId, String snr1){
        checkInit();
        for (Enumeration e = ausV.elements(); e.hasMoreElements();) {
            GcAussteller aus = (GcAussteller) e.nextElement();
            if (aus.getHalleId().equals(halleId) && aus.getStdnr1().equals(snr1))
                return aus.getStdId();
        }
        // "-1" is returned when no exhibitor matches. With several matches, the first in ausV
        // wins.
        return "-1";
    }

    public static void strSort(String[] array) {
        strSortQuick(array, 0, array.length - 1);
    }

    public static void strSort(List<String> array) {
        strSortQuick(array, 0, array.size() - 1);
    }

    /**
     * sortiert einen String-Array
     * 
     * @param strArray
     *            string Array, der zu sortieren ist
     * @param start
     *            untere Grenze
     * @param end
     *            obere Grenze
     */
    private static void strSortQuick(String[] strArray, int start, int end) {
        // Ranges of zero or one element are already sorted. An empty list passes end = -1, which
        // also returns here.
        if (end - start < 1)
            return;
        int i = start;
        int k = end;

        // Quicksort with the first element as pivot. Example: ["b","a","c"] with pivot "b" stops
        // with i = 2 and k = 1. Swapping positions 0 and 1 gives ["a","b","c"], and both halves
        // have one element.
        String pivot = strArray[start];
        while (k > i) {
            while (strArray[i].compareTo(pivot) <= 0 && i <= end && k > i)
                i++;
            while (strArray[k].compareTo(pivot) > 0 && k >= start && k >= i)
                k--;
            if (k > i) {
                String swap = strArray[i];
                strArray[i] = strArray[k];
                strArray[k] = swap;
            }
        }
        // Puts the pivot at k, its final place. Everything left of it is ≤ the pivot and
        // everything right of it is greater.
        if (k != start) {
            String swap = strArray[start];
            strArray[start] = strArray[k];
            strArray[k] = swap;
        }
        strSortQuick(strArray, start, k - 1);
        strSortQuick(strArray, k + 1, end);
    }

    /**
     * sortiert eine StringList
     * 
     * @param strArray
     *            StringList, der zu sortieren ist
     * @param start
     *            untere Grenze
     * @param end
     *            obere Grenze
     */
    private static void strSortQuick(List<String> strArray, int start, int end) {
        if (end - start < 1)
            return;
        int i = start;
        int k = end;

        String pivot = strArray.get(start);
        while (k > i) {
            while (strArray.get(i).compareTo(pivot) <= 0 && i <= end && k > i)
                i++;
            while (strArray.get(k).compareTo(pivot) > 0 && k >= start && k >= i)
                k--;
            if (k > i) {
                String swap = strArray.get(i);
                strArray.set(i, strArray.get(k));
                strArray.set(k, swap);
            }
        }
        if (k != start) {
            String swap = strArray.get(start);
            strArray.set(start, strArray.get(k));
            strArray.set(k, swap);
        }
        strSortQuick(strArray, start, k - 1);
        strSortQuick(strArray, k + 1, end);
    }

    /**
     * Sortiert einen Vektor von Ausstellern nach Firmenbezeichnung.
     * 
     * @param vec
     *            Der Vektor, der sortiert werden soll
     */
    public static void quickSortAus(Vector vec) {
        quickSortAus(vec, 0, vec.size() - 1);
    }

    public static void quickSortAus(List vec) {
        quickSortAus(vec, 0, vec.size() - 1);
    }
    private static void quickSortAus(List vec, int start, int end) {
        if (end - start < 1)
            return;
        int i = start;
        int k = end;

        // Same partition scheme as strSortQuick, ordered by getFirmabez().
        String pivot = ((GcAussteller) vec.get(start)).getFirmabez();
        while (k > i) {
            while (((GcAussteller) vec.get(i)).getFirmabez().compareTo(pivot) <= 0 && i <= end && k > i)
                i++;
            while (((GcAussteller) vec.get(k)).getFirmabez().compareTo(pivot) > 0 && k >= start && k >= i)
                k--;
            if (k > i) {
                GcAussteller temp = (GcAussteller) vec.get(i);
                vec.set(i, (GcAussteller) vec.get(k));
                vec.set(k, temp);
            }
        }
        if (k != start) {
            GcAussteller temp = (GcAussteller) vec.get(start);
            vec.set(start, (GcAussteller) vec.get(k));
            vec.set(k, temp);
        }
        quickSortAus(vec, start, k - 1);
        quickSortAus(vec, k + 1, end);
    }

    private static void quickSortAus(Vector vec, int start, int end) {
        if (end - start < 1)
            return;
        int i = start;
        int k = end;

        String pivot = ((GcAussteller) vec.elementAt(start)).getFirmabez();
        while (k > i) {
            while (((GcAussteller) vec.elementAt(i)).getFirmabez().compareTo(pivot) <= 0 && i <= end && k > i)
                i++;
            while (((GcAussteller) vec.elementAt(k)).getFirmabez().compareTo(pivot) > 0 && k >= start && k >= i)
                k--;
            if (k > i) {
                GcAussteller temp = (GcAussteller) vec.elementAt(i);
                vec.setElementAt((GcAussteller) vec.elementAt(k), i);
                vec.setElementAt(temp, k);
            }
        }
        if (k != start) {
            GcAussteller temp = (GcAussteller) vec.elementAt(start);
            vec.setElementAt((GcAussteller) vec.elementAt(k), start);
            vec.setElementAt(temp, k);
        }
        quickSortAus(vec, start, k - 1);
        quickSortAus(vec, k + 1, end);
    }

    /**
     * Wrapper um eine Routensortierung der Messe durchzufuehren.
     * 
     * @param ausList
     *            Aussteller, die sortiert werden sollen
     * @param eingNr
     *            Eingangsnummer fuer welche der Messegaenge gelten soll
     */

    public static void ausTextSortRoute(List<GcAussteller> ausList, int eingNr){
        quickSortAusRoute(ausList, eingNr);
    }

    /**
     * Sucht einen Aussteller anhand seines Namens der Merkliste.
     * 
     * @param merkText
     *            Der Name der in der Merkliste steht
     * @return Der zugehoerige Aussteller oder null, wenn keiner gefunden wurde
     */

    public static GcAussteller getAusFromMerklisteEntry( String merkText) {
        checkInit();

        for (Enumeration e = ausV.elements(); e.hasMoreElements();) {
            GcAussteller aus = (GcAussteller) e.nextElement();
            // Matches the exact getText() value. The first match in ausV is returned.
            if (aus.getText().equals(merkText))
                return aus;
        }
        return null;
    }

    /**
     * Sortiert eine Liste von GcAussteller Objekten
     * 
     * Die Einträge werden nach Halle-Reihenfolge und Ausstellerstand sortiert
     * 
     * @param arr
     *            Die Liste, die sortiert werden soll
     * @param eingNr
     *            Nr des Eingangs, fuer welche die Ausstellerliste sortiert werden soll.
     */

    private static void quickSortAusRoute(List<GcAussteller> arr, int eingNr){

        // The hall order table is built once per sort and shared by all comparisons.
        Hashtable ehsHT = getEingHalleSortHash(eingNr);
        quickSortAusRoute(arr, 0, arr.size() - 1, ehsHT);
    }

    /**
     * Liefert zu einem Eingang die Reihenfolge der Hallen
     * 
     * @param eingNr
     *            Nr des Eingangs
     * @return Tabelle Hallen-ID auf Position (ab 1)
     */

    private static Hashtable getEingHalleSortHash(int eingNr) {
        Hashtable ehsHT = new Hashtable();

        int i=1;
        boolean ende = false;
        while(!ende){
            // Entrance order comes from the keys Eingang<n>_1, Eingang<n>_2, … up to the first
            // empty value. A hall listed twice keeps its later position.
            String hallenId = GcResource.getConfig("Eingang"+eingNr+"_"+i);
            ende = (hallenId.length()==0);
            if(!ende)
                ehsHT.put(hallenId, new Integer(i));
            i++;
        }
        return ehsHT;
    }

    /**
     * Sortiert eine Aussteller Liste nach der Zugangsroute zum Messesgang
     * 
     * Dadurch sind die Aussteller in der optimalen Reihenfolge gelistet.
     * 
     * @param arr
     *            Die Liste, die sortiert werden soll
     * @param start
     *            Startpunkt
     * @param end
     *            Endpunkt
     */
    private static void quickSortAusRoute(List<GcAussteller> arr, int start, int end, Hashtable ehsHT) {

        if (end - start < 1)
            return;
        int i = start;
        int k = end;

        // Same partition scheme as strSortQuick, ordered by cmpAus(): first by the hall's position
        // for the entrance, then by stand number.
        GcAussteller pivot = arr.get(start);
        while (k > i) {
            while (cmpAus(arr.get(i), pivot, ehsHT) <= 0 && i <= end && k > i)
                i++;
            while (cmpAus(arr.get(k), pivot, ehsHT) > 0 && k >= start && k >= i)
                k--;
            if (k > i) {
                swapAus(arr, i, k);
            }
        }
        if (k != start) {
            swapAus(arr, start, k);
        }
        quickSortAusRoute(arr, start, k - 1, ehsHT);
        quickSortAusRoute(arr, k + 1, end, ehsHT);
    }

    /**
     * Eine Vergleichsfunktion für die Aussteller
     * 
     * Zwei Aussteller vorm Vergleich an ihrer Hallennummer erkennen und 
     * dann weiterfuehrende Sortierungen vornehmen
     * 
     * @param aus1 Vergleichsaussteller 1
     * @param aus2 Vergleichsaussteller 2
     * @return Negativer Wert wenn aus1 vor aus2, 0 wenn beide gleich sind, positiver Wert wenn aus1 nach aus2.
     */
    private static int cmpAus(GcAussteller aus1, GcAussteller aus2, Hashtable ehsHT) {
        int halleOrder1 = -1;
        int halleOrder2 = -1;
        if (ehsHT.containsKey(aus1.getHalleId())){
            halleOrder1 = (Integer) ehsHT.get(aus1.getHalleId());
        }
        if (ehsHT.containsKey(aus2.getHalleId())){
            halleOrder2 = (Integer) ehsHT.get(aus2.getHalleId());
        }
        // Halls missing from the entrance table get -1, and listed positions start at 1. Unlisted
        // halls therefore sort before all listed ones. Example: positions 2 and 3 give -1, so the
        // exhibitor in the hall at position 2 comes first.
        int cmp = halleOrder1 - halleOrder2;
        
        if (cmp==0){  // 2 Aussteller in gleicher Halle
            // Within one hall, stand numbers compare as strings, so "10" sorts before "9".
            cmp= aus1.getStdnr1().compareTo(aus2.getStdnr1());
        }
        return cmp;
    }

    /**
     * Tauscht zwei Listenelemente, alle mit Aussteller Objekten besetzt 
     * 
     * @param arr Liste mit Aussteller Objekten
     * @param index1 erste Position
     * @param index2 zweite Position
     */
    private static void swapAus(List<GcAussteller> arr, int index1, int index2) {
        GcAussteller temp = arr.get(index1);
        arr.set(index1, arr.get(index2));
        arr.set(index2, temp);
    }





}
