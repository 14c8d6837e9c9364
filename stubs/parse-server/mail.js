// Local mail "delivery": messages (password resets, map exports) are appended to
// run/mail-outbox.log as JSON lines instead of being sent; there is no mail service here.
const fs = require('fs');
const path = require('path');

const OUTBOX = process.env.MAPSTR_MAIL_OUTBOX || path.join(__dirname, 'run', 'mail-outbox.log');

async function sendMail({ to, subject, text }) {
  await fs.promises.mkdir(path.dirname(OUTBOX), { recursive: true });
  const line = JSON.stringify({ date: new Date().toISOString(), to, subject, text });
  await fs.promises.appendFile(OUTBOX, `${line}\n`);
}

module.exports = { sendMail, OUTBOX };
