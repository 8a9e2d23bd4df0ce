/*
 * Stand-in for the bundled auth library's known browsers (shortened names kept): each with its
 * signature hashes (a) and the first version that has custom tabs (b).
 */
package net.openid.appauth.a;

import java.util.Collections;
import java.util.Set;

public final class f {

    /** Chrome. */
    public static final class a_2 {
        public static final Set<String> a = Collections.singleton(
                "7fmduHKTdHHrlMvldlEqAIlSfii1tl35bxj1OXN5Ve8c4lU6URVu4xtSHc3BVZxS6WWJnxMDhIfQN0N0K2NDJg==");
        public static final h b = h.a("45");
    }

    /** Firefox. */
    public static final class b_2 {
        public static final Set<String> a = Collections.singleton(
                "2gCe6pR_AO_Q2Vu8Iep-4AsiKNnUHQxu0FaDHO_qa178GByKybdT_BuE8_dYk99G5Uvx_gdONXAOO2EaXidpVQ==");
        public static final h b = h.a("57");
    }

    /** Samsung Internet. */
    public static final class c_2 {
        public static final Set<String> a = Collections.singleton(
                "ABi2fbt8vkzj7SJ8aD5jc4xJFTDFntdkMrYXL3itsvqY1QIw-dZozdop5rgKNxjbrQAd5nntAGpgh9w84O1Xgg==");
        public static final h b = h.a("4.0");
    }
}
