// The map store: search, suggestions, featured item, coupons and purchases.
//   MAPMapInfo: mapId, name, author -> MAPUserProfile, priceMode free|paid|bought|hidden,
//     productIdentifier, description, keywords [lowercase], categories, regions [country codes],
//     picture, placesCount, giveable, route (File)
//   MAPPurchase: user, mapInfo, productIdentifier, status active|hidden|replaced, source
//     free|coupon|referral|store, coupon, orderId, type          (written by the server only)
//   MAPCoupon: code, productIdentifier (empty = any map), maxUses, usedCount, expiresAt
//   MAPStoreOrder: orderId, purchaseToken, productIdentifier, state "paid", claimedBy -> _User:
//     a store payment known to be real. Nothing here can check a Play token, so a purchase with
//     a token is granted only when such a record exists.               (master key only)
//   MAPStoreTodayItem: title, subtitle, content [MAPMapInfo | {id, image, ...}], directOpen,
//     close, firstButton, secondButton, picture, color, startDate, endDate
const { MASTER, fail, requireUser, escapeRegex, profileOf, findProfile } = require('./util');

// Store records that clients may neither write nor (for secrets) read.
for (const className of ['MAPPurchase', 'MAPCoupon', 'MAPStoreOrder', 'MAPMapInfo', 'MAPStoreTodayItem', 'MAPExport',
  'MAPStoreSection', 'MAPStoreArticle', 'MAPDonation']) {
  Parse.Cloud.beforeSave(className, request => {
      if (!request.master) fail(Parse.Error.OPERATION_FORBIDDEN, `${className} is written by the server`);
  });
}
for (const className of ['MAPCoupon', 'MAPStoreOrder']) {
  Parse.Cloud.beforeFind(className, request => {
    if (!request.master) fail(Parse.Error.OPERATION_FORBIDDEN, `${className} is not readable`);
  });
}

// The subscriptions, and the rights a paid one grants (data/PremiumRights.kt reads them).
const SUBSCRIPTIONS = ['com.ralteno.mapstr.subscription.one.month', 'com.ralteno.mapstr.subscription.one.year'];
const PREMIUM_RIGHTS = { tagOrder: true, podium: true, unlimitedComment: true, pinSize: true, coordinates: true, teleport: true };
// The tips the app sells (core/billing/BillingConstants.getSkus): the only products saveDonation takes.
const DONATIONS = ['0', 'donation_0', 'donation_1', 'donation_2', 'donation_3', 'donation_4'];

// A subscription replaces the user's other plan (Play's old-sku replacement): one plan stays active.
async function endOtherPlans(user, productIdentifier) {
  if (!SUBSCRIPTIONS.includes(String(productIdentifier).toLowerCase())) return [];
  const others = await new Parse.Query('MAPPurchase').equalTo('user', user).containedIn('productIdentifier', SUBSCRIPTIONS)
    .notEqualTo('productIdentifier', String(productIdentifier).toLowerCase()).containedIn('status', ['active', 'hidden']).findAll(MASTER);
  return others.map(purchase => purchase.set('status', 'replaced'));
}

function visibleMaps() {
  return new Parse.Query('MAPMapInfo').notEqualTo('priceMode', 'hidden');
}

async function ownedMapIds(user) {
  if (!user) return new Set();
  const purchases = await new Parse.Query('MAPPurchase').equalTo('user', user).findAll(MASTER);
  return new Set(purchases.map(p => p.get('mapInfo') && p.get('mapInfo').id).filter(Boolean));
}

async function countryOf(user) {
  if (!user) return null;
  const fresh = await new Parse.Query('_User').get(user.id, MASTER);
  return fresh.get('countryCode') || fresh.get('lastCountryCode') || null;
}

// Maps of the given country first, then by number of places.
function byRegion(maps, country) {
  const inRegion = m => (country && (m.get('regions') || []).includes(country) ? 0 : 1);
  return maps.sort((a, b) => inRegion(a) - inRegion(b) || (b.get('placesCount') || 0) - (a.get('placesCount') || 0));
}

function productQuery(className, productIdentifier) {
  if (typeof productIdentifier !== 'string' || !productIdentifier) {
    fail(Parse.Error.INVALID_QUERY, 'productIdentifier is required');
  }
  return new Parse.Query(className).matches('productIdentifier', `^${escapeRegex(productIdentifier)}$`, 'i');
}

// A client that fetches a store map reads its price mode as it sees it (bought, hidden), as the
// store's functions answer it: the map page refetches its map after a purchase.
Parse.Cloud.afterFind('MAPMapInfo', async request => {
  if (request.master || !request.user) return request.objects;
  const purchases = await new Parse.Query('MAPPurchase').equalTo('user', request.user)
    .containedIn('mapInfo', request.objects).findAll(MASTER);
  const status = new Map(purchases.map(p => [p.get('mapInfo').id, p.get('status')]));
  for (const map of request.objects) {
    if (status.has(map.id)) map.set('priceMode', status.get(map.id) === 'hidden' ? 'hidden' : 'bought');
  }
  return request.objects;
});

// --- browse ----------------------------------------------------------------------------------

// Maps (name, description or keyword) and store authors (pro or official profiles) matching.
Parse.Cloud.define('searchStore', async request => {
  const text = String(request.params.query || '').trim();
  if (text.length < 2) return [];
  const pattern = escapeRegex(text);
  const maps = await Parse.Query.or(
    visibleMaps().matches('name', pattern, 'i'),
    visibleMaps().matches('description', pattern, 'i'),
    visibleMaps().containsAll('keywords', [text.toLowerCase()])
  ).include('author').limit(50).find(MASTER);
  const country = String(request.params.countryCode || '').toUpperCase() || await countryOf(request.user);
  const authors = await Parse.Query.or(
    new Parse.Query('MAPUserProfile').matches('alias', pattern, 'i'),
    new Parse.Query('MAPUserProfile').matches('name', pattern, 'i'),
    new Parse.Query('MAPUserProfile').matches('displayName', pattern, 'i')
  ).containedIn('accountType', ['pro', 'official']).limit(20).find(MASTER);
  return [...byRegion(maps, country), ...authors];
});

Parse.Cloud.define('retrieveMapInfoSuggestions', async request => {
  const owned = await ownedMapIds(request.user);
  const maps = (await visibleMaps().include('author').descending('createdAt').limit(200).find(MASTER))
    .filter(m => !owned.has(m.id));
  return byRegion(maps, await countryOf(request.user)).slice(0, 10);
});

// Maps that can be had with a referral credit, and that the user does not have yet.
Parse.Cloud.define('retrieveStoreGiveableMaps', async request => {
  const owned = await ownedMapIds(request.user);
  const maps = await visibleMaps().equalTo('giveable', true).include('author').descending('createdAt').limit(100).find(MASTER);
  return byRegion(maps.filter(m => !owned.has(m.id)), await countryOf(request.user));
});

// The tags used most by a store map's places (at most 5).
Parse.Cloud.define('retrieveStoreMapMainTags', async request => {
  const mapId = request.params.mapId;
  if (typeof mapId !== 'string' || !mapId) fail(Parse.Error.INVALID_QUERY, 'mapId is required');
  const places = await new Parse.Query('MAPPlace').equalTo('mapId', mapId).notEqualTo('deleted', true).findAll(MASTER);
  const counts = new Map();
  for (const place of places) {
    for (const tag of place.get('tags') || []) counts.set(tag.id, (counts.get(tag.id) || 0) + 1);
  }
  const tags = await new Parse.Query('MAPTag')
    .containedIn('objectId', [...counts.keys()]).notEqualTo('deleted', true).find(MASTER);
  return tags.sort((a, b) => counts.get(b.id) - counts.get(a.id)).slice(0, 5);
});

// The featured items running today (newest first), without the maps the user already has.
Parse.Cloud.define('retrieveStoreTodayItem', async request => {
  const now = new Date();
  const items = await new Parse.Query('MAPStoreTodayItem').descending('startDate').limit(50).find(MASTER);
  const owned = await ownedMapIds(request.user);
  const result = [];
  for (const item of items) {
    const start = item.get('startDate');
    const end = item.get('endDate');
    if ((start && start > now) || (end && end < now)) continue;
    const content = [];
    for (const entry of item.get('content') || []) {
      if (entry instanceof Parse.Object) content.push(await entry.fetchWithInclude('author', MASTER));
      else content.push(entry);
    }
    const map = content.find(c => c instanceof Parse.Object);
    if (map && owned.has(map.id)) continue;
    const out = { content };
    for (const key of ['title', 'subtitle', 'close', 'directOpen', 'firstButton', 'secondButton', 'picture', 'color']) {
      if (item.get(key) !== undefined) out[key] = item.get(key);
    }
    result.push(out);
  }
  return result;
});

// --- coupons and purchases -------------------------------------------------------------------

async function validCoupon(code, productIdentifier) {
  if (typeof code !== 'string' || !code.trim()) return null;
  const coupon = await new Parse.Query('MAPCoupon').equalTo('code', code.trim()).first(MASTER);
  if (!coupon) return null;
  const product = coupon.get('productIdentifier');
  if (product && product.toLowerCase() !== String(productIdentifier).toLowerCase()) return null;
  if (coupon.get('expiresAt') && coupon.get('expiresAt') < new Date()) return null;
  const max = coupon.get('maxUses');
  if (typeof max === 'number' && (coupon.get('usedCount') || 0) >= max) return null;
  return coupon;
}

// Answers whether the coupon gets the current user this product: true for a valid coupon the user
// has not used for it yet, false once used (the regular price applies); an invalid one is an error.
Parse.Cloud.define('validateStoreCoupon', async request => {
  const user = requireUser(request);
  const { productIdentifier, coupon } = request.params;
  if (typeof coupon !== 'string' || !coupon) fail(Parse.Error.INVALID_QUERY, 'coupon is required');
  const used = await productQuery('MAPPurchase', productIdentifier)
    .equalTo('user', user).equalTo('coupon', coupon).count(MASTER);
  if (used) return false;
  if (!(await validCoupon(coupon, productIdentifier))) fail(Parse.Error.OBJECT_NOT_FOUND, 'Invalid coupon');
  return true;
});

// Grants a product only when the server's data allows it: a free map, a valid coupon, a referral
// credit for a giveable map, or a MAPStoreOrder recorded as paid for this token and order.
// Anything else (e.g. a Play token nobody has confirmed) is refused.
Parse.Cloud.define('validateAndroidStorePurchase', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const p = request.params;
  const existing = await productQuery('MAPPurchase', p.productIdentifier).equalTo('user', user).first(MASTER);
  // A replaced plan is active again only through a new paid order (below).
  if (existing && existing.get('status') !== 'replaced') {
    existing.set('status', 'active');
    await Parse.Object.saveAll([existing, ...await endOtherPlans(user, p.productIdentifier)], MASTER);
    return existing;
  }
  const mapInfo = await productQuery('MAPMapInfo', p.productIdentifier).first(MASTER);
  if (mapInfo && mapInfo.get('priceMode') === 'hidden') fail(Parse.Error.OBJECT_NOT_FOUND, 'This map is not sold any more');
  const purchase = existing || new Parse.Object('MAPPurchase', {
    user, productIdentifier: p.productIdentifier, type: p.type || 'inapp',
  });
  purchase.set('status', 'active');
  if (mapInfo) purchase.set('mapInfo', mapInfo);
  const toSave = [purchase];
  if (mapInfo && (mapInfo.get('priceMode') || 'free') === 'free') {
    purchase.set('source', 'free');
  } else if (p.coupon && !existing) {
    const coupon = await validCoupon(p.coupon, p.productIdentifier);
    if (!coupon) fail(Parse.Error.OBJECT_NOT_FOUND, 'Invalid coupon');
    coupon.increment('usedCount');
    purchase.set({ source: 'coupon', coupon: p.coupon });
    toSave.push(coupon);
  } else if (p.purchaseToken && p.orderId) {
    const order = await productQuery('MAPStoreOrder', p.productIdentifier)
      .equalTo('orderId', p.orderId).equalTo('purchaseToken', p.purchaseToken)
      .equalTo('state', 'paid').first(MASTER);
    const claimer = order && order.get('claimedBy');
    if (!order || (claimer && (existing || claimer.id !== user.id))) {
      fail(Parse.Error.OPERATION_FORBIDDEN, 'This store purchase could not be validated');
    }
    order.set('claimedBy', user);
    purchase.set({ source: 'store', orderId: p.orderId, purchaseToken: p.purchaseToken });
    toSave.push(order);
    if (!mapInfo && SUBSCRIPTIONS.includes(String(p.productIdentifier).toLowerCase())) {
      user.set({ premiumStatus: true, premiumRights: PREMIUM_RIGHTS });
      toSave.push(...await endOtherPlans(user, p.productIdentifier));
    }
  } else if (mapInfo && mapInfo.get('giveable') && (user.get('referralCredit') || 0) > 0) {
    user.increment('referralCredit', -1);
    purchase.set('source', 'referral');
  } else {
    fail(Parse.Error.OPERATION_FORBIDDEN, 'This purchase is not paid');
  }
  if (user.dirty()) toSave.push(user);
  purchase.setACL(new Parse.ACL(user));
  await Parse.Object.saveAll(toSave, MASTER);
  return purchase;
});

// Only between active and hidden: a replaced plan is neither hidden nor restored.
async function setPurchaseStatus(request, status, from) {
  const user = requireUser(request);
  const purchase = await productQuery('MAPPurchase', request.params.productIdentifier).equalTo('user', user).first(MASTER);
  if (!purchase) fail(Parse.Error.OBJECT_NOT_FOUND, 'No purchase of this product');
  if (![from, status].includes(purchase.get('status'))) fail(Parse.Error.OPERATION_FORBIDDEN, `Only a ${from} purchase can be made ${status}`);
  purchase.set('status', status);
  return purchase.save(null, MASTER);
}

Parse.Cloud.define('restoreStorePurchase', request => setPurchaseStatus(request, 'active', 'hidden'));
Parse.Cloud.define('hideStorePurchase', request => setPurchaseStatus(request, 'hidden', 'active'));

// --- store pages -----------------------------------------------------------------------------
//   MAPStoreSection: page home|cities, order, type (a StoreSection type: carousel_medium, cover,
//     title, banner, ...), title, subtitle, image, content [MAPMapInfo | MAPUserProfile | {...}],
//     see_more, referral_link, regions [country codes; empty = everywhere]
//   MAPStoreArticle: name (the id links use), title, subtitle, cover, referral_link,
//     content [sections as above, without page/order]

// Store maps as this user sees them: a bought map reads "bought", a hidden purchase "hidden".
async function asSeenBy(user, items) {
  const purchases = user
    ? await new Parse.Query('MAPPurchase').equalTo('user', user).findAll(MASTER) : [];
  const status = new Map(purchases.filter(p => p.get('mapInfo')).map(p => [p.get('mapInfo').id, p.get('status')]));
  // A changed object would go out as a bare pointer, so these go out as the JSON of a whole object.
  return items.map(item => (item instanceof Parse.Object && item.className === 'MAPMapInfo' && status.has(item.id)
    ? Object.assign(item._toFullJSON(), { priceMode: status.get(item.id) === 'hidden' ? 'hidden' : 'bought' })
    : item));
}

// A stored section (or article) as the app reads it: its fields and its content, pointers fetched.
async function sectionOut(user, record) {
  const get = key => (record instanceof Parse.Object ? record.get(key) : record[key]);
  const content = [];
  for (const entry of get('content') || []) {
    if (entry instanceof Parse.Object) {
      const fetched = await entry.fetch(MASTER).catch(() => null);
      if (fetched && fetched.get('priceMode') !== 'hidden') content.push(fetched);
    } else if (entry && entry.__type === 'Pointer') {
      const fetched = await new Parse.Query(entry.className).get(entry.objectId, MASTER).catch(() => null);
      if (fetched) content.push(fetched);
    } else {
      content.push(entry);
    }
  }
  const out = { id: record instanceof Parse.Object ? (get('name') || record.id) : get('id') };
  for (const key of ['type', 'title', 'subtitle', 'image', 'cover', 'see_more', 'referral_link']) {
    if (get(key) !== undefined && get(key) !== null) out[key] = get(key);
  }
  out.content = await asSeenBy(user, content);
  return out;
}

async function pageSections(request, page) {
  const country = String(request.params.countryCode || '').toUpperCase() || await countryOf(request.user);
  const records = await new Parse.Query('MAPStoreSection').equalTo('page', page).ascending('order').limit(100).find(MASTER);
  const result = [];
  for (const record of records) {
    const regions = record.get('regions') || [];
    if (regions.length && !regions.includes(country)) continue;
    result.push(await sectionOut(request.user, record));
  }
  return result;
}

Parse.Cloud.define('retrieveStoreHome', request => pageSections(request, 'home'));
Parse.Cloud.define('retrieveStoreCities', request => pageSections(request, 'cities'));

// One carousel per category of the store's maps, the user's country first.
Parse.Cloud.define('retrieveStoreCategories', async request => {
  const country = String(request.params.countryCode || '').toUpperCase() || await countryOf(request.user);
  const maps = byRegion(await visibleMaps().include('author').limit(500).find(MASTER), country);
  const categories = new Map();
  for (const map of maps) {
    for (const category of map.get('categories') || []) {
      if (!categories.has(category)) categories.set(category, []);
      categories.get(category).push(map);
    }
  }
  const result = [];
  for (const [title, content] of [...categories.entries()].sort((a, b) => a[0].localeCompare(b[0]))) {
    result.push({ id: title, type: 'carousel_small', title, content: await asSeenBy(request.user, content) });
  }
  return result;
});

// The maps the user got from the store, hidden ones included (they read "hidden").
Parse.Cloud.define('retrieveStorePurchases', async request => {
  const user = requireUser(request);
  const purchases = await new Parse.Query('MAPPurchase').equalTo('user', user).descending('createdAt').limit(1000).find(MASTER);
  const ids = purchases.map(p => p.get('mapInfo') && p.get('mapInfo').id).filter(Boolean);
  const maps = await new Parse.Query('MAPMapInfo').containedIn('objectId', ids).include('author').limit(1000).find(MASTER);
  const byId = new Map(maps.map(m => [m.id, m]));
  return asSeenBy(user, ids.map(id => byId.get(id)).filter(Boolean));
});

Parse.Cloud.define('retrieveStoreArticle', async request => {
  const id = request.params.articleId;
  if (typeof id !== 'string' || !id) fail(Parse.Error.INVALID_QUERY, 'articleId is required');
  const article = await Parse.Query.or(
    new Parse.Query('MAPStoreArticle').equalTo('objectId', id),
    new Parse.Query('MAPStoreArticle').equalTo('name', id)
  ).first(MASTER);
  if (!article) fail(Parse.Error.OBJECT_NOT_FOUND, 'No such article');
  const out = await sectionOut(request.user, article);
  const sections = [];
  for (const section of article.get('content') || []) sections.push(await sectionOut(request.user, section));
  out.content = sections;
  return out;
});

// An author's page: the author's store maps, then the store sections that feature the author.
Parse.Cloud.define('retrieveStoreAuthorInfo', async request => {
  const author = await findProfile(request.params.authorId);
  const maps = await visibleMaps().equalTo('author', author).descending('createdAt').limit(100).find(MASTER);
  const result = [];
  if (maps.length) result.push({ id: author.id, type: 'carousel_wide_vertical', content: await asSeenBy(request.user, maps) });
  const featuring = await new Parse.Query('MAPStoreSection').containsAll('content', [author]).ascending('order').limit(20).find(MASTER);
  for (const record of featuring) result.push(await sectionOut(request.user, record));
  return result;
});

// --- premium and donations -------------------------------------------------------------------


// A subscription's free trial is for users who never subscribed to it.
Parse.Cloud.define('isEligibleForFreeTrial', async request => {
  const user = requireUser(request);
  const result = {};
  for (const product of SUBSCRIPTIONS) {
    result[product] = (await productQuery('MAPPurchase', product).equalTo('user', user).count(MASTER)) === 0;
  }
  return result;
});

// Records a tip and makes the user an ambassador, only for a payment the server knows: token is
// the store purchase's token of a tip (DONATIONS), recorded in MAPStoreOrder as paid and not
// claimed yet (each tip counts once).
Parse.Cloud.define('saveDonation', async request => {
  const user = requireUser(request);
  const { token, currency } = request.params;
  if (typeof token !== 'string' || !token) fail(Parse.Error.INVALID_QUERY, 'token is required');
  const order = await new Parse.Query('MAPStoreOrder').equalTo('purchaseToken', token).equalTo('state', 'paid')
    .containedIn('productIdentifier', DONATIONS).doesNotExist('claimedBy').first(MASTER);
  if (!order) fail(Parse.Error.OPERATION_FORBIDDEN, 'This donation is not paid');
  order.set('claimedBy', user);
  const donation = new Parse.Object('MAPDonation', {
    user, productIdentifier: order.get('productIdentifier'), purchaseToken: token, price: String(currency || ''),
  });
  donation.setACL(new Parse.ACL(user));
  await Parse.Object.saveAll([order, donation], MASTER);
  const profile = await profileOf(user);
  if (profile) {
    profile.set('ambassador', true);
    await profile.save(null, MASTER);
  }
  return true;
});
