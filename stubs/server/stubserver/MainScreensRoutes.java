package stubserver;

import java.util.*;
import java.util.stream.Collectors;

/**
 * Part of the stand-in for the app's backend: the operator's content of the main screens (discover
 * banners, blocks and feed, promotion areas, the guest entrance switches, pop-up and invite ads). The
 * operator publishes items with "/admin/content/publish" (field "kind" names the list); the app's calls
 * serve them back in the shapes their reply classes read.
 */
final class MainScreensRoutes {

    private final StubServer s;
    private final Routes t;

    MainScreensRoutes(StubServer s, Routes t) { this.s = s; this.t = t; }

    void install() {
        s.routes.put("/admin/content/publish", r -> {
            Map<String, String> rec = t.newRecord(r, "content_" + r.get("kind"));
            String picture = rec.remove("picture");
            if (picture != null) { // the item's image, served like an upload
                String uri = "content" + rec.get("id") + ".png";
                s.fileData.put(uri, Base64.getDecoder().decode(picture));
                rec.put("picUrl", s.baseUrl() + "files/" + uri);
            }
            return Routes.one(rec);
        });
        s.routes.put("DISCOVER_INFO", r -> {
            Map<String, Object> m = Routes.ok();
            m.put("headDiscover", items("discover_banner", null));
            m.put("fixDiscover", items("discover_block", null));
            return m;
        });
        s.routes.put("DISCOVER_FEED", r -> page(r, items("discover_feed", null)));
        for (String k : new String[]{"GUANGGAO_AREA", "SQUARE_PARTITION_CONTENTS"}) {
            s.routes.put(k, r -> {
                List<Map<String, Object>> all = items("area_item", r.get("squareId"));
                List<Map<String, Object>> p = page(r, all);
                return Routes.map("code", 0, "msg", "", "checkCode", Routes.ok().get("checkCode"), "data",
                        Routes.map("partitionContents", p, "isLastPage", p.isEmpty() || all.indexOf(p.get(p.size() - 1)) == all.size() - 1));
            });
        }
        // The switches are one set for the app (it caches them under its own row id).
        s.routes.put("SHOW_VISITOR_ENTRANCE", r -> {
            Map<String, Object> m = latest("visitor_entrance");
            if (m.get("data") instanceof Map) ((Map<?, ?>) m.get("data")).remove("id");
            return m;
        });
        s.routes.put("/business/ad/invitenew", r -> Routes.map("code", 0, "msg", "", "checkCode", Routes.ok().get("checkCode"),
                "data", Routes.map("content", items("invite_banner", null))));
        // The ad shown after a paid order: its picture as the reply's url.
        s.routes.put("/business/recruit/broadcast/doubleeleven/redpack", r -> {
            Object ad = latest("pay_ad").get("data");
            return Routes.map("code", 0, "msg", "", "checkCode", Routes.ok().get("checkCode"),
                    "data", ad == null ? null : Routes.map("url", ((Map<?, ?>) ad).get("picUrl")));
        });
        s.routes.put("guangGaoUrl", r -> {
            Map<String, Object> m = Routes.ok();
            m.put("data", Routes.map("screendata", latest("screen_ad").get("data"), "invitedata", latest("invite_ad").get("data")));
            return m;
        });
    }

    /** The published items of a kind in publishing order, those of one square only when one is asked. */
    List<Map<String, Object>> items(String kind, String squareId) {
        return t.fam("content_" + kind).values().stream()
                .filter(x -> squareId == null || squareId.equals(x.get("squareId")))
                .sorted(Comparator.comparingInt(x -> Integer.parseInt(x.get("id"))))
                .map(Routes::strip).collect(Collectors.toList());
    }

    /** One page of the items by the request's page (from 1) and pageSize. */
    static List<Map<String, Object>> page(StubServer.Req r, List<Map<String, Object>> all) {
        int size = Integer.parseInt(Optional.ofNullable(r.get("pageSize")).orElse("30"));
        int from = Math.max(0, Integer.parseInt(Optional.ofNullable(r.get("page")).orElse("1")) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The last published item of a kind as the reply's data (no data when none is published). */
    Map<String, Object> latest(String kind) {
        List<Map<String, Object>> all = items(kind, null);
        return all.isEmpty() ? Routes.ok() : Routes.one(all.get(all.size() - 1));
    }
}
