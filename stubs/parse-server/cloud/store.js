// The map store: search, suggestions, featured item, coupons and purchases.
//   MAPMapInfo: mapId, name, author -> MAPUserProfile, priceMode free|paid|bought|hidden,
//     productIdentifier, description, keywords [lowercase], categories, regions [country codes],
//     picture, placesCount, giveable, route (File)
//   MAPPurchase: user, mapInfo, productIdentifier, status active|hidden, source
//     free|coupon|referral|store, coupon, orderId, type          (written by the server only)
//   MAPCoupon: code, productIdentifier (empty = any map), maxUses, usedCount, expiresAt
//   MAPStoreOrder: orderId, purchaseToken, productIdentifier, state "paid", claimedBy -> _User:
//     a store payment known to be real. Nothing here can check a Play token, so a purchase with
//     a token is granted only when such a record exists.               (master key only)
//   MAPStoreTodayItem: title, subtitle, content [MAPMapInfo | {id, image, ...}], directOpen,
//     close, firstButton, secondButton, picture, color, startDate, endDate
const { MASTER, fail, requireUser, escapeRegex } = require('./util');

// Store records that clients may neither write nor (for secrets) read.
for (const className of ['MAPPurchase', 'MAPCoupon', 'MAPStoreOrder', 'MAPMapInfo', 'MAPStoreTodayItem', 'MAPExport']) {
  Parse.Cloud.beforeSave(className, request => {
      if (!request.master) fail(Parse.Error.OPERATION_FORBIDDEN, `${className} is written by the server`);
  });
}
for (const className of ['MAPCoupon', 'MAPStoreOrder']) {
  Parse.Cloud.beforeFind(className, request => {
    if (!request.master) fail(Parse.Error.OPERATION_FORBIDDEN, `${className} is not readable`);
  });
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
      if (entry instanceof Parse.Object) content.push(await entry.fetch(MASTER));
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

// Answers whether the current user already used this coupon for this product.
Parse.Cloud.define('validateStoreCoupon', async request => {
  const user = requireUser(request);
  const { productIdentifier, coupon } = request.params;
  if (typeof coupon !== 'string' || !coupon) fail(Parse.Error.INVALID_QUERY, 'coupon is required');
  const used = await productQuery('MAPPurchase', productIdentifier)
    .equalTo('user', user).equalTo('coupon', coupon).count(MASTER);
  if (used) return true;
  if (!(await validCoupon(coupon, productIdentifier))) fail(Parse.Error.OBJECT_NOT_FOUND, 'Invalid coupon');
  return false;
});

// Grants a product only when the server's data allows it: a free map, a valid coupon, a referral
// credit for a giveable map, or a MAPStoreOrder recorded as paid for this token and order.
// Anything else (e.g. a Play token nobody has confirmed) is refused.
Parse.Cloud.define('validateAndroidStorePurchase', async request => {
  const user = await new Parse.Query('_User').get(requireUser(request).id, MASTER);
  const p = request.params;
  const existing = await productQuery('MAPPurchase', p.productIdentifier).equalTo('user', user).first(MASTER);
  if (existing) {
    existing.set('status', 'active');
    return existing.save(null, MASTER);
  }
  const mapInfo = await productQuery('MAPMapInfo', p.productIdentifier).first(MASTER);
  if (mapInfo && mapInfo.get('priceMode') === 'hidden') fail(Parse.Error.OBJECT_NOT_FOUND, 'This map is not sold any more');
  const purchase = new Parse.Object('MAPPurchase', {
    user, productIdentifier: p.productIdentifier, status: 'active', type: p.type || 'inapp',
  });
  if (mapInfo) purchase.set('mapInfo', mapInfo);
  const toSave = [purchase];
  if (mapInfo && (mapInfo.get('priceMode') || 'free') === 'free') {
    purchase.set('source', 'free');
  } else if (p.coupon) {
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
    if (!order || (claimer && claimer.id !== user.id)) {
      fail(Parse.Error.OPERATION_FORBIDDEN, 'This store purchase could not be validated');
    }
    order.set('claimedBy', user);
    purchase.set({ source: 'store', orderId: p.orderId, purchaseToken: p.purchaseToken });
    toSave.push(order);
    if (!mapInfo) user.set('premiumStatus', true);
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

async function setPurchaseStatus(request, status) {
  const user = requireUser(request);
  const purchase = await productQuery('MAPPurchase', request.params.productIdentifier).equalTo('user', user).first(MASTER);
  if (!purchase) fail(Parse.Error.OBJECT_NOT_FOUND, 'No purchase of this product');
  purchase.set('status', status);
  return purchase.save(null, MASTER);
}

Parse.Cloud.define('restoreStorePurchase', request => setPurchaseStatus(request, 'active'));
Parse.Cloud.define('hideStorePurchase', request => setPurchaseStatus(request, 'hidden'));
