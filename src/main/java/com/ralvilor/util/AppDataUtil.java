/*
 * Static helpers for the app's lists, labels and dates. Two shared lists, xiangMuList and
 * chengShiList, are loaded on first use from comma-separated asset files. The category maps and
 * the top-level, name and id lookups are all derived from those lists. Two plist assets are parsed
 * once and their maps cached, and the remaining methods format counts, status codes, dates and
 * joined strings or adjust a grid view's footer. None of the static caches is ever reset, and
 * several methods load through AppApplication.instance, so that must be set before they are
 * called.
 */
package com.ralvilor.util;

import android.content.Context;

import com.etsy.android.grid.StaggeredGridView;
import com.ralvilor.AppApplication;
import com.ralvilor.mobileapp.db.entities.ChengShi;
import com.ralvilor.mobileapp.db.entities.XiangMu;
import com.ralvilor.mobileapp.web.controller.api.message.YiShengJianJie;
import com.ralvilor.widget.FooterRefreshStaggeredGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public final class AppDataUtil
{

    /**
     * Fixed value sets exposed to callers; within this class only payChannelCodes is read, by
     * getPayChannelName, which matches against its entries by position.
     */
    public static final int[] flagPairValues;
    public static final int[] oneToTenValues;
    public static final int[] threeTypeCodes;
    public static final int[] singleFlagValues;
    public static final int[] levelOneToTenValues;
    public static final int[] emptyIntSlot;
    public static final int[] payChannelCodes;
    public static final int[] negativeStatusCodes;
    public static final int[] activityStepValues;
    public static final int[] threeStateValues;
    public static final int[] ziXunListTypes;
    public static final int[] pairFlagValuesL;
    public static final int[] LIKE_TYPES;
    public static final int[] threeRefundStates;
    public static final int[] pairFlagValuesO;
    public static final int[] threeSettleStates;
    public static final int[] pairFlagValuesQ;
    public static final int[] threeVisitStates;
    public static final int[] pairFlagValuesS;
    public static final int[] tenStepValuesWithNegativeStart;
    public static final int[] twoStepStates;
    public static final int[] pairFlagValuesV;
    public static final int[] pairFlagValuesW;

    /**
     * Runs once at class load. The fields are final, but their array elements can still be changed
     * by any caller.
     */
    static
    {
        flagPairValues = (new int[] {
            0, 1
        });
        oneToTenValues = (new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
            10
        });
        threeTypeCodes = (new int[] {
            0, 1, 2
        });
        singleFlagValues = (new int[] {
            0, 1
        });
        levelOneToTenValues = (new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
            10
        });
        // A single slot holding 0, since Java zero-fills new int arrays.
        emptyIntSlot = (new int[1]);
        payChannelCodes = (new int[] {
            0, 1, -1
        });
        negativeStatusCodes = (new int[] {
            0, -1, -2
        });
        activityStepValues = (new int[] {
            0, 1, 2, 3, 4, 5, 6, 7, 8
        });
        threeStateValues = (new int[] {
            0, 1, 2, 3
        });
        ziXunListTypes = (new int[] {
            0, 1
        });
        pairFlagValuesL = (new int[] {
            0, 1
        });
        LIKE_TYPES = (new int[] {
            0, 1, 2, 3
        });
        threeRefundStates = (new int[] {
            0, 1, 2, 3
        });
        pairFlagValuesO = (new int[] {
            0, 1
        });
        threeSettleStates = (new int[] {
            0, 1, 2, 3
        });
        pairFlagValuesQ = (new int[] {
            0, 1
        });
        threeVisitStates = (new int[] {
            0, 1, 2, 3
        });
        pairFlagValuesS = (new int[] {
            0, 1
        });
        tenStepValuesWithNegativeStart = (new int[] {
            -1, 0, 1, 2, 3, 4, 5, 6, 7, 8, 
            9, 10
        });
        twoStepStates = (new int[] {
            0, 1, 2
        });
        pairFlagValuesV = (new int[] {
            0, 1
        });
        pairFlagValuesW = (new int[] {
            0, 1
        });
    }

    // Non-ASCII characters count as two display units
    public static int getDisplayLength(String s)
    {
        // Each char adds one, and a char with code 128 or above adds a second, so "ab" gives 2. A
        // supplementary character is two UTF-16 chars above 127 and so counts 4; null gives 0.
        int i = 0;
        if (s != null)
        {
            char ac[] = s.toCharArray();
            for (int k = 0; k < ac.length; k++)
            {
                i++;
                if (ac[k] / 128 != 0)
                    i++;
            }
        }
        return i;
    }

    /**
     * A null or empty array yields "". Otherwise a comma goes between elements with none trailing,
     * so {"a","b","c"} gives "a,b,c"; a null element is appended as "null".
     */
    public static String joinWithComma(String as[])
    {
        String s = "";
        if (as != null && as.length - 1 >= 0)
        {
            s = "";
            for (int i = 0; i < as.length; i++)
            {
                if (i == as.length - 1)
                    s = (new StringBuilder(String.valueOf(s))).append(as[i]).toString();
                else
                    s = (new StringBuilder(String.valueOf(s))).append(as[i]).append(",").toString();
            }
        }
        return s;
    }

    /**
     * Lazily filled caches; nothing in this class clears them once set.
     */
    private static HashMap<String, String[]> xiangMuCategoryMap = null;
    private static HashMap<String, String[]> chengShiCategoryMap = null;
    private static HashMap<String, Object> provinceMapCache = null;
    private static HashMap<String, Object> hospitalSortMapCache = null;

    /**
     * Walks xiangMuList in file order, treating the latest entry with parent 1 as the current
     * group. Rows (2,A,1),(5,x,2),(6,y,2) give A mapped to a fixed first label followed by x and
     * y. A top-level entry with no children stays mapped to null.
     */
    public static HashMap<String, String[]> getXiangMuCategoryMap()
    {
        if (xiangMuCategoryMap == null)
        {
            // The map is created before loading, so if loading fails an empty map is cached and
            // returned on every later call.
            xiangMuCategoryMap = new HashMap<String, String[]>();
            if (xiangMuList == null)
                loadXiangMuList(AppApplication.instance);
            if (xiangMuList != null && xiangMuList.size() > 0)
            {
                // Starting at 1 means rows before the first top-level entry fail the parent check
                // and are skipped.
                int i = 1;
                String s = "";
                for (XiangMu xiangmu : xiangMuList)
                {
                    if (xiangmu.getParent() == 1)
                    {
                        i = xiangmu.getId();
                        s = xiangmu.getMingCheng();
                        xiangMuCategoryMap.put(s, null);
                        continue;
                    }
                    // Only children of the most recent top-level entry are kept, so a child listed
                    // after a different top-level entry is dropped.
                    if (i != xiangmu.getParent())
                        continue;
                    if (xiangMuCategoryMap.get(s) == null)
                    {
                        String as[] = new String[2];
                        as[0] = "\u5168\u90E8";
                        as[1] = xiangmu.getMingCheng();
                        xiangMuCategoryMap.put(s, as);
                        continue;
                    }
                    // Each added child copies the whole array into one a slot longer.
                    int j = xiangMuCategoryMap.get(s).length;
                    String as1[] = new String[j + 1];
                    for (int k = 0; k < j; k++)
                        as1[k] = xiangMuCategoryMap.get(s)[k];

                    as1[j] = xiangmu.getMingCheng();
                    xiangMuCategoryMap.put(s, as1);
                }
            }
        }
        return xiangMuCategoryMap;
    }

    /**
     * Same file-order walk as getXiangMuCategoryMap, except each group's array starts with the
     * top-level name itself. A group A with children x and y maps to [A, x, y], and a childless
     * one maps to [A].
     */
    public static HashMap<String, String[]> getChengShiCategoryMap()
    {
        if (chengShiCategoryMap == null)
        {
            chengShiCategoryMap = new HashMap<String, String[]>();
            if (chengShiList == null)
                loadChengShiList(AppApplication.instance);
            if (chengShiList != null && chengShiList.size() > 0)
            {
                int i = 1;
                String s = "";
                for (ChengShi chengshi : chengShiList)
                {
                    if (chengshi.getParent() == 1)
                    {
                        i = chengshi.getId();
                        s = chengshi.getMingCheng();
                        String as[] = new String[1];
                        as[0] = s;
                        chengShiCategoryMap.put(s, as);
                    } else
                    if (i == chengshi.getParent())
                    {
                        int j = chengShiCategoryMap.get(s).length;
                        String as1[] = new String[j + 1];
                        for (int k = 0; k < j; k++)
                            as1[k] = chengShiCategoryMap.get(s)[k];

                        as1[j] = chengshi.getMingCheng();
                        chengShiCategoryMap.put(s, as1);
                    }
                }
            }
        }
        return chengShiCategoryMap;
    }

    /**
     * Parses the asset with PlistHandler and caches whatever dictionary it collects. If parsing
     * throws, the cache stays null and the next call parses again.
     */
    public static HashMap<String, Object> loadProvinceMap(Context context)
        throws ParserConfigurationException, SAXException, IOException
    {
        if (provinceMapCache != null)
            return provinceMapCache;
        SAXParser saxparser = SAXParserFactory.newInstance().newSAXParser();
        PlistHandler plisthandler = new PlistHandler();
        saxparser.parse(context.getAssets().open("province.plist"), plisthandler);
        provinceMapCache = plisthandler.getDict();
        return provinceMapCache;
    }

    /**
     * Same parse-once pattern as loadProvinceMap, with its own cache and asset.
     */
    public static HashMap<String, Object> loadHospitalSortMap(Context context)
        throws ParserConfigurationException, SAXException, IOException
    {
        if (hospitalSortMapCache != null)
            return hospitalSortMapCache;
        SAXParser saxparser = SAXParserFactory.newInstance().newSAXParser();
        PlistHandler plisthandler = new PlistHandler();
        saxparser.parse(context.getAssets().open("hospital_sort_type.plist"), plisthandler);
        hospitalSortMapCache = plisthandler.getDict();
        return hospitalSortMapCache;
    }

    /**
     * Every name is followed by a space, including the last, so two names A and B give "A B ". A
     * null array gives "".
     */
    public static String joinDoctorNames(YiShengJianJie ayishengjianjie[])
    {
        String s = "";
        if (ayishengjianjie != null)
        {
            for (int i = 0; i < ayishengjianjie.length; i++)
                s = (new StringBuilder(String.valueOf(s))).append(ayishengjianjie[i].getXingMing()).append(" ").toString();
        }
        return s;
    }

    /**
     * The count is placed before a fixed label.
     */
    public static String formatBookedCount(int i)
    {
        return (new StringBuilder(String.valueOf(i))).append("\u4EBA\u9884\u7EA6").toString();
    }

    /**
     * The count is placed between two fixed labels.
     */
    public static String formatSignedUpCount(int i)
    {
        return (new StringBuilder("\u5DF2\u6709")).append(i).append("\u4EBA\u62A5\u540D").toString();
    }

    /**
     * Codes are compared against payChannelCodes by index, so the array's order decides which
     * label each code gets. Any other code gives "".
     */
    public static String getPayChannelName(int i)
    {
        String s = "";
        if (i == payChannelCodes[0])
            s = "\u652F\u4ED8\u5B9D\u652F\u4ED8";
        else
        if (i == payChannelCodes[1])
            s = "\u5FAE\u4FE1\u652F\u4ED8";
        else
        if (i == payChannelCodes[2])
            s = "\u4EE3\u91D1\u5238\u62B5\u6263";
        return s;
    }

    /**
     * The default label equals the one for 1, so any unlisted code reads the same as 1.
     */
    public static String getActivityStatusName(int i)
    {
        String s = "\u8FDB\u884C\u4E2D";
        if (i == -1)
            s = "\u5DF2\u4E0B\u67B6";
        else
        if (i == 0)
            s = "\u5373\u5C06\u5F00\u59CB";
        else
        if (i == 1)
            s = "\u8FDB\u884C\u4E2D";
        else
        if (i == 2)
            s = "\u5DF2\u7ED3\u675F";
        return s;
    }

    /**
     * j picks the branch. For j 1, i from 0 to 8 selects a label: with i 1, a nonzero k picks the
     * first of two labels, and with i 8, k is written between two labels, so (8, 1, 30) gives
     * label, 30, label. For j 0, only i 6 and 1 have their own labels and every other i shares
     * one. Any other j, or i outside 0 to 8 under j 1, falls through to the final return, which is
     * the same text as i 0.
     */
    public static String getOrderStatusText(int i, int j, int k)
    {
        boolean flag = k != 0;
        if (j == 1)
        {
            if (i == 0)
                return "\u5f85\u4ed8\u6b3e";
            if (i == 1)
                return flag ? "\u5168\u6b3e\u5df2\u4ed8" : "\u9884\u4ed8\u91d1\u5df2\u4ed8";
            if (i == 2)
                return "\u5df2\u6d88\u8d39";
            if (i == 3)
                return "\u5df2\u7533\u8bf7\u9000\u6b3e";
            if (i == 4)
                return "\u9000\u6b3e\u4e0d\u6210\u529f";
            if (i == 5)
                return "\u9000\u6b3e\u6210\u529f";
            if (i == 6)
                return "\u672a\u62bd\u4e2d";
            if (i == 7)
                return "\u5df2\u8fc7\u671f\u9000\u6b3e";
            if (i == 8)
                return (new StringBuilder("\u5DF2\u8865\u8D34 ")).append(k).append("\u5143").toString();
        } else
        if (j == 0)
        {
            if (i == 6)
                return "\u672A\u62BD\u4E2D";
            if (i == 1)
                return "\u62BD\u4E2D\u60A8\u4E86";
            return "\u7B49\u5F85\u7ED3\u679C";
        }
        return "\u5F85\u4ED8\u6B3E";
    }

    /**
     * Other grid view types are left untouched.
     */
    public static void hideFooter(StaggeredGridView staggeredgridview)
    {
        if (staggeredgridview instanceof FooterRefreshStaggeredGridView)
            ((FooterRefreshStaggeredGridView)staggeredgridview).setFooterState(8);
    }

    /**
     * Passes 8 when i is positive and 0 otherwise, and only for the footer subclass. When flag is
     * set, the scroll listener is removed and the height fitted for any StaggeredGridView,
     * subclass or not.
     */
    public static void refreshGridFooter(StaggeredGridView staggeredgridview, int i, boolean flag)
    {
        if (staggeredgridview instanceof FooterRefreshStaggeredGridView)
        {
            FooterRefreshStaggeredGridView footerrefreshstaggeredgridview = (FooterRefreshStaggeredGridView)staggeredgridview;
            if (i > 0)
                footerrefreshstaggeredgridview.setFooterState(8);
            else
                footerrefreshstaggeredgridview.setFooterState(0);
        }
        if (flag)
        {
            staggeredgridview.setOnScrollListener(null);
            AppUtil.fitGridViewHeight(staggeredgridview);
        }
    }

    /**
     * The byte is printed as a signed number, so -3 appears as "-3" after the fixed prefix.
     */
    public static String formatWorkYears(byte byte0)
    {
        return (new StringBuilder("  | ")).append(Byte.valueOf(byte0).toString()).append("\u5E74\u5DE5\u4F5C\u7ECF\u9A8C").toString();
    }

    /**
     * Same joining as joinWithComma but with a fixed separator character. Here an empty array
     * reaches the loop and also returns "".
     */
    public static String joinWithPause(String as[])
    {
        if (as == null)
            return "";
        String s = "";
        for (int i = 0; i < as.length; i++)
        {
            if (i != as.length - 1)
                s = (new StringBuilder(String.valueOf(s))).append(as[i]).append("\u3001").toString();
            else
                s = (new StringBuilder(String.valueOf(s))).append(as[i]).toString();
        }
        return s;
    }

    /**
     * Shared and public; they stay null until a loader runs and are then kept for the life of the
     * process.
     */
    public static ArrayList<XiangMu> xiangMuList = null;
    public static ArrayList<ChengShi> chengShiList = null;

    // Each asset line is "id,name,parentId"
    private static ArrayList<XiangMu> loadXiangMuList(Context context)
    {
        // The list is assigned before reading, so a failure partway leaves the rows read so far
        // and is never retried.
        if (xiangMuList == null)
        {
            xiangMuList = new ArrayList<XiangMu>();
            try
            {
                // InputStreamReader here decodes with the platform default charset.
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("xiangmu")));
                String s;
                while ((s = bufferedreader.readLine()) != null)
                {
                    // A line with fewer than three fields or a non-numeric id throws. The catch
                    // absorbs it, ending the read at that line.
                    String as[] = s.split(",");
                    if (as != null)
                    {
                        XiangMu xiangmu = new XiangMu();
                        xiangmu.setId(Integer.parseInt(as[0]));
                        xiangmu.setMingCheng(as[1]);
                        xiangmu.setParent(Integer.parseInt(as[2]));
                        xiangMuList.add(xiangmu);
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return xiangMuList;
    }

    /**
     * Builds a new list on every call, holding the entries with parent 1 in file order.
     */
    public static ArrayList<XiangMu> getTopLevelXiangMuList(Context context)
    {
        loadXiangMuList(context);
        ArrayList<XiangMu> arraylist = new ArrayList<XiangMu>();
        for (XiangMu xiangmu : xiangMuList)
        {
            if (1 == xiangmu.getParent())
                arraylist.add(xiangmu);
        }
        return arraylist;
    }

    // Each asset line is "id,name,parentId"
    private static ArrayList<ChengShi> loadChengShiList(Context context)
    {
        // Same load-once behaviour as loadXiangMuList, from its own asset.
        if (chengShiList == null)
        {
            chengShiList = new ArrayList<ChengShi>();
            try
            {
                BufferedReader bufferedreader = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("chengshi")));
                String s;
                while ((s = bufferedreader.readLine()) != null)
                {
                    String as[] = s.split(",");
                    if (as != null)
                    {
                        ChengShi chengshi = new ChengShi();
                        chengshi.setId(Integer.parseInt(as[0]));
                        chengshi.setMingCheng(as[1]);
                        chengshi.setParent(Integer.parseInt(as[2]));
                        chengShiList.add(chengshi);
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        }
        return chengShiList;
    }

    public static ArrayList<ChengShi> getTopLevelChengShiList(Context context)
    {
        loadChengShiList(context);
        ArrayList<ChengShi> arraylist = new ArrayList<ChengShi>();
        // Builds a new list on every call with the parent-1 entries, in file order.
        for (ChengShi chengshi : chengShiList)
        {
            if (1 == chengshi.getParent())
                arraylist.add(chengshi);
        }
        return arraylist;
    }

    // Returns "parent,city" for a sub-city, or the name alone for a top-level one
    public static String getFullCityName(Context context, String s)
    {
        if (chengShiList == null)
            loadChengShiList(context);
        ChengShi chengshi1 = null;
        for (ChengShi chengshi : chengShiList)
        {
            if (chengshi.getMingCheng().equals(s))
            {
                chengshi1 = chengshi;
                break;
            }
        }
        if (chengshi1 == null)
            return "";
        if (chengshi1.getParent() == 1)
            return chengshi1.getMingCheng();
        for (ChengShi chengshi2 : chengShiList)
        {
            if (chengshi1.getParent() == chengshi2.getId())
                return (new StringBuilder(String.valueOf(chengshi2.getMingCheng()))).append(",").append(s).toString();
        }
        return "";
    }

    // Exact match wins; otherwise the last partial match is returned
    public static XiangMu findXiangMuByName(Context context, String s)
    {
        if (xiangMuList == null)
            loadXiangMuList(context);
        XiangMu match = null;
        for (int i = 0; i < xiangMuList.size(); i++)
        {
            XiangMu xiangmu = xiangMuList.get(i);
            if (xiangmu.getMingCheng().equals(s))
                return xiangmu;
            if (xiangmu.getMingCheng().indexOf(s) != -1 || s.indexOf(xiangmu.getMingCheng()) != -1)
                match = xiangmu;
        }
        return match;
    }

    /**
     * Linear scan returning the first entry with that id; "" if none matches or the list is empty.
     */
    public static String getXiangMuNameById(Integer integer)
    {
        if (xiangMuList == null)
            loadXiangMuList(AppApplication.instance);
        if (xiangMuList != null && xiangMuList.size() > 0)
        {
            for (XiangMu xiangmu : xiangMuList)
            {
                if (integer.intValue() == xiangmu.getId())
                    return xiangmu.getMingCheng();
            }
        }
        return "";
    }

    public static String formatDate(Date date)
    {
        return formatDateOptionalTime(date, false);
    }

    /**
     * A true flag adds hours and minutes. A new formatter is built each call and uses the default
     * locale and time zone.
     */
    public static String formatDateOptionalTime(Date date, boolean flag)
    {
        SimpleDateFormat simpledateformat;
        if (date == null)
            return "";
        if (flag)
            simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        else
            simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        return simpledateformat.format(date);
    }

    /**
     * An empty pattern uses the full date-time default. A pattern SimpleDateFormat rejects throws
     * IllegalArgumentException, which is caught and falls back to the same default. A valid
     * pattern such as "dd/MM" is applied as given.
     */
    public static String formatDateWithPattern(Date date, String s)
    {
        SimpleDateFormat simpledateformat;
        if (date == null)
            return "";
        if (StringUtil.isEmpty(s))
            simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        else
            try
            {
                simpledateformat = new SimpleDateFormat(s);
            }
            catch (Exception exception)
            {
                simpledateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            }
        return simpledateformat.format(date);
    }
}
