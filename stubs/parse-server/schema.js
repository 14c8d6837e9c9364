// Class fields that the cloud code queries, added at start when missing, so that queries work on
// an empty database (PostgreSQL has no column for a field nobody saved yet). Other classes and
// fields are still added by the app when it saves objects; existing fields are left alone.
const S = { type: 'String' };
const B = { type: 'Boolean' };
const N = { type: 'Number' };
const D = { type: 'Date' };
const A = { type: 'Array' };
const G = { type: 'GeoPoint' };
const to = targetClass => ({ type: 'Pointer', targetClass });

// Server-only store data: no client access at all (the cloud code uses the master key).
const closed = { find: {}, count: {}, get: {}, create: {}, update: {}, delete: {}, addField: {}, protectedFields: {} };
// Readable, written by the server only.
const readOnly = {
  find: { '*': true }, count: { '*': true }, get: { '*': true },
  create: {}, update: {}, delete: {}, addField: {}, protectedFields: {},
};

const definitions = [
    {
      className: '_User',
      fields: {
        userProfile: to('MAPUserProfile'), googleAccountId: S, referralCode: S, referralCredit: N,
        referredBy: to('_User'), lastInviteSeenDate: D, emailBounced: B, phoneNumber: S,
        phoneRegion: S, premiumStatus: B,
      },
    },
    {
      className: 'MAPUserProfile',
      fields: {
        user: to('_User'), userId: S, alias: S, name: S, firstName: S, lastName: S, displayName: S,
        accountType: S, isPublic: B, followersCount: N, followeesCount: N, placesCount: N,
      },
    },
    {
      className: 'MAPPlace',
      fields: {
        addedBy: to('_User'), mapId: S, name: S, address: S, geopoint: G, tags: A, deleted: B,
        isPrivate: B, googleId: S, hereId: S, facebookId: S, userComment: S,
      },
    },
    {
      className: 'MAPTag',
      fields: { owner: to('_User'), mapId: S, name: S, color: S, deleted: B, isPrivate: B, defaultTags_toTry: B },
    },
    {
      className: 'MAPRelationship',
      fields: {
        follower: to('MAPUserProfile'), followee: to('MAPUserProfile'), type: S, observe: B, code: N,
        expiresAt: D, lastSeenAt: D,
      },
    },
    {
      className: 'MAPMapInfo',
      fields: {
        mapId: S, name: S, description: S, author: to('MAPUserProfile'), priceMode: S,
        productIdentifier: S, keywords: A, regions: A, giveable: B, placesCount: N,
      },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPStoreTodayItem',
      fields: { startDate: D, endDate: D, content: A },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPPurchase',
      fields: {
        user: to('_User'), mapInfo: to('MAPMapInfo'), productIdentifier: S, status: S, source: S,
        coupon: S,
      },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPStoreSection',
      fields: { page: S, order: N, type: S, title: S, content: A, regions: A },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPStoreArticle',
      fields: { name: S, title: S, content: A },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPDonation',
      fields: { user: to('_User'), productIdentifier: S, price: S },
      classLevelPermissions: closed,
    },
    {
      className: 'MAPNewsfeedCell',
      fields: {
        type: S, date: D, audience: to('_User'), author: to('MAPUserProfile'), place: to('MAPPlace'),
        shareable: B, title: { type: 'Object' }, content: { type: 'Object' }, displayedCount: N,
        openedCount: N, buttonTappedCount: N,
      },
      classLevelPermissions: closed,
    },
    {
      className: 'MAPCoupon',
      fields: { code: S, productIdentifier: S, maxUses: N, usedCount: N, expiresAt: D },
      classLevelPermissions: closed,
    },
    {
      className: 'MAPStoreOrder',
      fields: { orderId: S, purchaseToken: S, productIdentifier: S, state: S, claimedBy: to('_User') },
      classLevelPermissions: closed,
    },
    {
      className: 'MAPConversation',
      fields: { participants: A, participantsKey: S, lastMessagePreview: S, lastMessageDate: D },
      classLevelPermissions: readOnly,
    },
    {
      className: 'MAPMessage',
      fields: { conversation: to('MAPConversation'), author: to('MAPUserProfile'), type: S },
      classLevelPermissions: readOnly,
    },
    {
      // Created by the server; its user marks it read (the ACL limits both to that user).
      className: 'MAPNotification',
      fields: { user: to('_User'), title: S, body: S, deeplink: S, read: B },
      classLevelPermissions: { ...readOnly, update: { '*': true } },
    },
];

// Creates the missing classes and fields (master key, through the running server's Parse SDK).
async function ensureSchema(Parse) {
  const current = new Map((await Parse.Schema.all()).map(s => [s.className, s]));
  for (const def of definitions) {
    const existing = current.get(def.className);
    const schema = new Parse.Schema(def.className);
    let changed = false;
    for (const [name, field] of Object.entries(def.fields)) {
      if (existing && existing.fields[name]) continue;
      if (field.type === 'Pointer') schema.addPointer(name, field.targetClass);
      else schema.addField(name, field.type);
      changed = true;
    }
    if (def.classLevelPermissions) {
      schema.setCLP(def.classLevelPermissions);
      changed = true;
    }
    if (!existing) await schema.save();
    else if (changed) await schema.update();
  }
}

module.exports = { definitions, ensureSchema };
